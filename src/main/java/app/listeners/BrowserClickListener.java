/*
 * Handles button clicks for two screens, and the constructor used decides which one. With a
 * WebbrowserActivity, kind chooses between sharing the URL, going back and going forward on its
 * web view. With a BrowserActivity, every kind goes back or finishes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import alberen.maaleadummim.BrowserActivity;
import alberen.maaleadummim.WebbrowserActivity;

public final class BrowserClickListener implements View.OnClickListener {
    public final int kind;
    public final BrowserActivity activity;
    /**
     * Each constructor sets exactly one of activity and browser, and onClick checks browser first
     * to pick the screen.
     */
    public final WebbrowserActivity browser;
    public BrowserClickListener(BrowserActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.browser = null;
    }

    public BrowserClickListener(WebbrowserActivity browser, int kind) {
        this.kind = kind;
        this.activity = null;
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (browser != null) {
            onBrowserClick();
            return;
        }
        switch (kind) {
            // Both branches call goBackOrFinish, so kind has no effect for BrowserActivity.
            case 0: activity.goBackOrFinish(); break;
            default: activity.goBackOrFinish(); break;
        }
    }

    /**
     * For WebbrowserActivity: 0 shares the page's URL, 1 goes back or closes, 2 goes forward.
     */
    private void onBrowserClick() {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, browser.webView.getUrl());
                browser.startActivity(Intent.createChooser(intent, "שתף"));
                break;
            }
            case 1: browser.onBackPressed(); break;
            // Kind 2 and any other value outside 0 and 1 end up here. If the page history has no
            // forward entry, the click does nothing.
            default: if (browser.webView.canGoForward()) browser.webView.goForward(); break;
        }
    }
}

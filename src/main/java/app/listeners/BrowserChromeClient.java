/*
 * Passes WebView chrome events to the activity it was built with, acting only for the kind that
 * owns each event; WebHelper.setupWebView installs kind 0.
 */
package app.listeners;

import a.WebHelper;

import alberen.maaleadummim.WebbrowserActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Kind 0 gives page titles to the activity and opens a chooser for a page's file input (request
 * code 1). Kind 1 shows WebbrowserActivity's loading view until the page has loaded.
 */
public final class BrowserChromeClient extends WebChromeClient {
    public final Activity activity;
    public final int kind;

    public BrowserChromeClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch (kind) {
            case 0:
                activity.setTitle(title);
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        switch (kind) {
            case 0:
                // The callback is kept where BrowserActivity can hand it the chooser's result once
                // the activity returns with request code 1.
                WebHelper.fileCallback = callback;
                activity.startActivityForResult(Intent.createChooser(params.createIntent(), "בחר קובץ"), 1);
                // True tells the WebView the callback will be answered; false lets it cancel the
                // file input itself.
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (kind) {
            // Progress runs from 0 to 100: at 40 the loading view shows, and at 100 it hides. The
            // activity must be a WebbrowserActivity for this cast.
            case 1:
                ((WebbrowserActivity) activity).progressDialog.setVisible(newProgress < 100);
                return;
            default:
                return;
        }
    }
}

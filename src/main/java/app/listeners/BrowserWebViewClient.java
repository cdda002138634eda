package app.listeners;

import alberen.maaleadummim.WebbrowserActivity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Keeps WebbrowserActivity's navigation in its view and tracks whether a page is loading; a
 * finished page also stops the pull-to-refresh spinner.
 */
public final class BrowserWebViewClient extends WebViewClient {
    public final WebbrowserActivity activity;
    public final SwipeRefreshLayout refreshLayout;

    public BrowserWebViewClient(WebbrowserActivity activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.isLoading = true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.isLoading = false;
        refreshLayout.setRefreshing(false);
    }
}

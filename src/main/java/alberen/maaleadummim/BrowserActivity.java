/*
 * Shows one web page in a WebView under a custom toolbar, taking the page address from the
 * launching intent's "url" extra. onCreate builds the toolbar, wires its back image and title to
 * BrowserClickListener kinds 0 and 1, and hands the WebView to WebHelper.setupWebView with TRUE.
 * File picks requested by the page come back through onActivityResult, which answers the static
 * WebHelper.fileCallback once and then clears it. Back presses step through the page history
 * before the activity closes.
 */
package alberen.maaleadummim;

import app.listeners.BrowserClickListener;

import a.WebHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BrowserActivity extends HostContext {
    public BrowserActivity activity;
    public Toolbar toolbar;
    public WebView webView;

    /**
     * Wraps the base context with ViewPump, so views inflated through this context pass through
     * the interceptors that onCreate installs.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri[] uriArr;
        Uri[] parse;
        String dataString;
        Log.d("temp", "temp");
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK (-1) for request 1 delivers a file; any other result answers the pending
        // callback with null, as the page's file input expects of a cancelled pick.
        if (resultCode != -1 || requestCode != 1) {
            uriArr = null;
        } else if (WebHelper.fileCallback == null) {
            return;
        } else {
            if (intent == null || (dataString = intent.getDataString()) == null) {
                // An OK result without a data string answers the callback with null.
                parse = null;
            } else {
                // The data string becomes a one-element array, which is the shape the callback
                // takes for a single chosen file.
                parse = new Uri[]{Uri.parse(dataString)};
            }
            uriArr = parse;
        }
        if (WebHelper.fileCallback != null) {
            WebHelper.fileCallback.onReceiveValue(uriArr);
        }
        // Cleared on every path but the early return, so each callback receives exactly one
        // delivery.
        WebHelper.fileCallback = null;
    }

    @Override
    public final void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        this.activity = this;
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.addView(getLayoutInflater().inflate(R.layout.toolbar_layout, null));
        TextView toolbarTitle = (TextView) this.toolbar.findViewById(R.id.toolbarTitle);
        this.toolbar.findViewById(R.id.toolbarBackImage).setOnClickListener(new BrowserClickListener(this, 0));
        toolbarTitle.setOnClickListener(new BrowserClickListener(this, 1));
        String url = getIntent().getStringExtra("url");
        toolbarTitle.setText("טוען...");
        this.webView = (WebView) findViewById(R.id.webView);
        WebHelper.setupWebView(this.webView, this.activity, Boolean.TRUE);
        this.webView.loadUrl(url);
    }

    /**
     * Steps back one page while the WebView has history. The activity closes only when no history
     * is left.
     */
    public final void goBackOrFinish() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        // An empty title closes the activity. The toolbar text below is still set, because
        // finish() only requests closing.
        if (title.equals("")) {
            finish();
        }
        ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText(title);
    }
}

/*
 * Opens the address from the url extra in a WebView with JavaScript enabled. The screen has a
 * toolbar for share, back and forward, a loading view and pull-to-refresh. BrowserWebViewClient
 * receives the refresh layout. The Back key steps back through the page history before it closes
 * the screen.
 */
package alberen.maaleadummim;

import A1.AccessibilityBridge;

import app.listeners.BrowserChromeClient;
import app.listeners.BrowserClickListener;
import app.listeners.BrowserWebViewClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WebbrowserActivity extends HostContext {

    public WebView webView;
    public View toolbarView;
    /**
     * Points at the activity itself once onCreate has run.
     */
    public WebbrowserActivity self;
    public AccessibilityBridge progressDialog;
    /**
     * A boxed Boolean that starts false; nothing in this class changes it.
     */
    public Boolean isLoading= false;


    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webbrowser_layout);
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbarView = getLayoutInflater().inflate(R.layout.toolbar_webbrowser, null);
        toolbar.addView(this.toolbarView);


        ImageView shareBtn = (ImageView) toolbarView.findViewById(R.id.shareBtn);

        ImageView backBtn = (ImageView) toolbarView.findViewById(R.id.toolbarBackImage);

        ImageView forwardBtn = (ImageView) toolbarView.findViewById(R.id.forwardBtn);

        // The three toolbar buttons share BrowserClickListener and are told apart by mode: share
        // 0, back 1, forward 2.
        shareBtn.setOnClickListener(new BrowserClickListener(this, 0));

        backBtn.setOnClickListener(new BrowserClickListener(this, 1));

        forwardBtn.setOnClickListener(new BrowserClickListener(this, 2));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");


        this.self = this;
        // Built with the activity and a loading text, then its view is added to the main layout.
        progressDialog = new AccessibilityBridge(this, "טוען...");
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.mainLayout);
        rl.addView(progressDialog.view);

        this.webView = (WebView) findViewById(R.id.webViewWb);

        // JavaScript stays on for every page this WebView loads, including later navigations.
        webView.getSettings().setJavaScriptEnabled(true);
        WebbrowserActivity context = this;

        webView.setWebChromeClient(new BrowserChromeClient(context, 1));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // AccessibilityBridge mode 20 handles the pull gesture. The four colors set the refresh
        // spinner's color scheme.
        refreshLayout.setOnRefreshListener(new AccessibilityBridge(20, this));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Comes after the refresh layout is set up, because the client is given that layout.
        webView.setWebViewClient(new BrowserWebViewClient(context, refreshLayout));

        // loadUrl
        webView.loadUrl(url);
    }

    @Override
    public final void onBackPressed() {
        // Back walks the WebView history first and closes the screen only when there is no earlier
        // page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}

/*
 * Hosts the main web page in a WebView set up by WebHelper.setupWebView with FALSE. The start URL
 * is built from the static baseUrl, the saved cityId and the launching intent's alertId. A
 * non-empty "link" extra is then opened through WebHelper.openLink. Back presses walk the page
 * history first, and once it is empty two presses are needed to leave.
 */
package alberen.maaleadummim;

import D0.TaskRunnable;

import app.listeners.TouchFilterListener;

import a.WebHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends HostContext {
    public MainActivity activity;
    /**
     * Set by the first back press that finds no page history. A press made while it is true exits.
     */
    public boolean backPressedOnce = false;
    public static String baseUrl;
    public WebView webView;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else if (this.backPressedOnce) {
            super.onBackPressed();
        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, "לחץ פעם נוספת על חזור ליציאה", 0).show();
            // Schedules a TaskRunnable of kind 4 on the current thread's looper, to run 2000 ms
            // later.
            new Handler().postDelayed(new TaskRunnable(4, this), 2000L);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        baseUrl = "https://www.city-portal.example/";
        this.activity = this;
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        SharedPreferences sharedPreferences = WebHelper.getPrefs(this.activity);
        Intent intent = this.activity.getIntent();
        this.webView = (WebView) findViewById(R.id.webView);
        WebHelper.setupWebView(this.webView, this.activity, Boolean.FALSE);
        TouchFilterListener touchListener = new TouchFilterListener(0);
        WebView webView = this.webView;
        webView.setOnTouchListener(touchListener);
        // cityId falls back to 0 when it was never saved. A missing alertId extra is appended as
        // the text null by string concatenation. Example: cityId 5 and alertId "7" give
        // app/?app_version=1.0&cityId=5&alertId=7 after the base URL.
        webView.loadUrl(baseUrl + "app/?app_version=1.0&cityId=" + sharedPreferences.getInt("cityId", 0) + "&alertId=" + intent.getStringExtra("alertId"));
        String stringExtra = intent.getStringExtra("link");
        if (stringExtra != null && !stringExtra.equals("")) {
            WebHelper.openLink(this.activity, stringExtra);
        }
    }
}

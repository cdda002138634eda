package a;

import alberen.maaleadummim.BrowserActivity;
import alberen.maaleadummim.CityActivity;
import alberen.maaleadummim.MokedUserActivity;
import alberen.maaleadummim.SettingsActivity;
import alberen.maaleadummim.Trouble2Activity;
import alberen.maaleadummim.WebbrowserActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listeners.BrowserChromeClient;

/**
 * The app's preferences, its WebView setup and its link routing.
 */
public final class WebHelper {
    /**
     * The page's pending file input; BrowserActivity hands it the chooser's result.
     */
    public static ValueCallback<Uri[]> fileCallback;

    /**
     * The "k8DB" file that every screen keeps its values in.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("k8DB", 0);
    }

    /**
     * Links to the current page's host stay in the view. Other links go to openLink, or, in a
     * browser (inBrowser TRUE), to WebbrowserActivity.
     */
    public static void setupWebView(WebView webView, final Activity activity, final Boolean inBrowser) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new BrowserChromeClient(activity, 0));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String current = view.getUrl();
                String host = Uri.parse(url).getHost();
                if (current != null && host != null && host.equals(Uri.parse(current).getHost())) {
                    return false;
                }
                if (inBrowser) {
                    Intent intent = new Intent(activity, WebbrowserActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                } else {
                    openLink(activity, url);
                }
                return true;
            }
        });
    }

    /**
     * A link whose last path segment names a screen (city, settings, moked, trouble) opens that
     * screen; any other link opens in BrowserActivity.
     */
    public static void openLink(Activity activity, String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        Class<?> screen = BrowserActivity.class;
        if ("city".equals(segment)) {
            screen = CityActivity.class;
        } else if ("settings".equals(segment)) {
            screen = SettingsActivity.class;
        } else if ("moked".equals(segment)) {
            screen = MokedUserActivity.class;
        } else if ("trouble".equals(segment)) {
            screen = Trouble2Activity.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}

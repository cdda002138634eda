/*
 * Exercises the in-app browser screens by invoking their WebView and WebChromeClient callbacks by
 * hand through Robolectric shadows. It covers page titles, which links stay inside the WebView,
 * file-chooser results, history navigation, and the external browser's share, forward and
 * pull-to-refresh controls. Each test starts its activity first, because the clients and the
 * launched intents only exist once start has run setup and idled the looper.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.WebHelper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class BrowsersTest extends AppTest {
    /**
     * Builds the url extra that both browser screens read their starting address from.
     */
    static Intent url(String url) {
        return new Intent().putExtra("url", url);
    }

    @Test
    public void theBrowserShowsTitlesAndAnEmptyOneCloses() {
        BrowserActivity activity = start(BrowserActivity.class, url("https://www.city.example/news"));
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://www.city.example/news", web.getLastLoadedUrl());
        // A non-empty title is copied into the toolbar title view, and the screen stays open.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "חדשות");
        assertEquals("חדשות", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertFalse(activity.isFinishing());
        // An empty title finishes the activity.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksStayOnTheirHostOrOpenElsewhere() {
        BrowserActivity browser = start(BrowserActivity.class, url("https://www.city.example/news"));
        // False keeps a same-host link loading in the WebView. A link to another host returns true
        // and is handed to WebbrowserActivity, with the address as its url extra.
        assertFalse(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "https://www.city.example/news/2"));
        assertTrue(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "https://other.example/page"));
        Intent web = nextStarted();
        assertEquals(WebbrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://other.example/page", web.getStringExtra("url"));

        MainActivity main = start(MainActivity.class, new Intent());
        // On the main screen the trouble path is intercepted and opens Trouble2Activity instead of
        // loading the page.
        assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, "https://www.city.example/trouble"));
        assertEquals(Trouble2Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aChosenFileReachesThePageOnceAndACancelAnswersNull() {
        BrowserActivity activity = start(BrowserActivity.class, url("https://www.city.example/form"));
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the screen has taken the page's callback, held in
        // WebHelper.fileCallback, and will answer it when the chooser returns.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, -1, new Intent().setData(file));
        // The second identical result finds no stored callback, so the page is answered once and
        // received holds a single entry.
        shadowOf(activity).receiveResult(chooser, -1, new Intent().setData(file));
        assertEquals(1, received.size());
        assertEquals(file, received.get(0)[0]);
        assertNull(WebHelper.fileCallback);

        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, params);
        // Result code 0 with no data still answers the page, with null, and clears the stored
        // callback again.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(2, received.size());
        assertNull(received.get(1));
        assertNull(WebHelper.fileCallback);
    }

    @Test
    public void backGoesThroughTheHistoryThenCloses() {
        BrowserActivity activity = start(BrowserActivity.class, url("https://www.city.example/a"));
        shadowOf(activity.webView).pushEntryToHistory("https://www.city.example/a");
        shadowOf(activity.webView).pushEntryToHistory("https://www.city.example/b");
        // The toolbar back image goes back once while there is history, leaving the screen open.
        // The next system back press closes it.
        activity.findViewById(R.id.toolbarBackImage).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebBrowserSharesMovesAndReloads() throws Exception {
        WebbrowserActivity activity = start(WebbrowserActivity.class, url("https://other.example/page"));
        WebView webView = activity.webView;
        assertEquals("https://other.example/page", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.shareBtn).performClick();
        // Share wraps an ACTION_SEND intent, carrying the current URL as text, inside a chooser;
        // EXTRA_INTENT reads the wrapped intent back.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://other.example/page", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(webView).pushEntryToHistory("https://other.example/page");
        shadowOf(webView).pushEntryToHistory("https://other.example/next");
        activity.findViewById(R.id.toolbarBackImage).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.findViewById(R.id.forwardBtn).performClick();
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // reads it to trigger a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // After pageStarted with progress at 40, isLoading is true and the progress view is
        // visible. Progress 100 plus pageFinished clear isLoading, stop the refresh spinner and
        // hide the view.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.example/page", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertTrue(activity.isLoading);
        assertEquals(View.VISIBLE, activity.progressDialog.view.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://other.example/page");
        assertFalse(activity.isLoading);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, activity.progressDialog.view.getVisibility());
    }
}

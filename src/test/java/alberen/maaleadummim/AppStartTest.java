/*
 * Tests the routes the app takes on start-up: the splash handing off to the main screen, deep
 * links turned into a link extra, notification clicks, and the two-press back exit. Each test
 * starts activities through AppTest.start, which idles the main looper. It then pops the intents
 * those activities launched with nextStarted, in the order they were started, so every check
 * follows the launch sequence.
 */
package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.onesignal.OneSignal;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTest {
    @Test
    public void startOpensThePortalWithTheStoredCity() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_app_id), OneSignal.appId);
        // The stored city id appears in the portal URL as cityId=7. No alert extra is supplied, so
        // alertId is rendered as the text null.
        prefs().edit().putInt("cityId", 7).commit();
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = start(MainActivity.class, main);
        assertEquals("https://www.city-portal.example/app/?app_version=1.0&cityId=7&alertId=null",
                shadowOf(activity.webView).getLastLoadedUrl());
        // A start without a link stays on the portal and launches nothing further.
        assertNull(nextStarted());
    }

    @Test
    public void deepLinkOpensTheScreenItsPathOrUrlNames() {
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.city.example/settings")));
        Intent main = nextStarted();
        // A path deep link becomes the path with a trailing slash and an app=1 query. MainActivity
        // then maps the settings path to SettingsActivity.
        assertEquals("https://www.city.example/settings/?app=1", main.getStringExtra("link"));
        start(MainActivity.class, main);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A go link's url parameter is percent-decoded, and that target is used as the link
        // instead of the path.
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.city.example/go?url=https%3A%2F%2Fwww.city.example%2Ftrouble")));
        assertEquals("https://www.city.example/trouble", nextStarted().getStringExtra("link"));
    }

    @Test
    public void deepLinkWithoutAPathJustShowsThePortal() {
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.city.example/")));
        Intent main = nextStarted();
        // A root-only link produces an empty link extra, and MainActivity then starts nothing.
        assertEquals("", main.getStringExtra("link"));
        start(MainActivity.class, main);
        assertNull(nextStarted());
    }

    @Test
    public void linkToAnotherPageOpensTheBrowser() {
        MainActivity activity = start(MainActivity.class, new Intent().putExtra("link", "https://www.city.example/news/12"));
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.city.example/news/12", browser.getStringExtra("url"));
    }

    @Test
    public void notificationOpenStartsThePortalWithItsLinkAndAlert() throws Exception {
        // The click payload's url and alert_id become the link and alertId extras. A null payload
        // gives empty strings for both rather than absent extras.
        OneSignal.deliverClick(new JSONObject().put("url", "https://www.city.example/moked").put("alert_id", "42"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://www.city.example/moked", main.getStringExtra("link"));
        assertEquals("42", main.getStringExtra("alertId"));

        OneSignal.deliverClick(null);
        main = nextStarted();
        assertEquals("", main.getStringExtra("link"));
        assertEquals("", main.getStringExtra("alertId"));
    }

    @Test
    public void backWalksTheHistoryThenNeedsASecondPressWithinTwoSeconds() {
        MainActivity activity = start(MainActivity.class, new Intent());
        shadowOf(activity.webView).pushEntryToHistory("https://www.city-portal.example/app/");
        shadowOf(activity.webView).pushEntryToHistory("https://www.city-portal.example/app/news");
        // With two history entries, the first press goes back one page and keeps the activity
        // open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("לחץ פעם נוספת על חזור ליציאה", toast());
        assertFalse(activity.isFinishing());
        // Idling for 2100 ms lets the two-second window lapse, so the next press only shows the
        // press-again toast. A press inside the new window then finishes the activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("לחץ פעם נוספת על חזור ליציאה", toast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

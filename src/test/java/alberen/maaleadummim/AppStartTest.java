package alberen.maaleadummim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTest {
    @Test
    public void startOpensThePortalWithTheStoredCity() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_app_id), OneSignal.appId);
        prefs().edit().putInt("cityId", 7).commit();
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(splash.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = start(MainActivity.class, main);
        assertEquals("https://www.city-portal.example/app/?app_version=1.0&cityId=7&alertId=null",
                shadowOf(activity.webView).getLastLoadedUrl());
    }
}

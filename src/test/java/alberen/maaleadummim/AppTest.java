/*
 * Gives every test a running stub server and inline AsyncTask execution. It also provides helpers
 * for the app's preferences file, the latest toast, the next started activity, and starting a
 * screen.
 */
package alberen.maaleadummim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Base of the app's tests: the stub server is up, background tasks run at once, and the main
 * looper is idled on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // Running AsyncTask work inline on the calling thread means background results are already
        // in place when start or idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static SharedPreferences prefs() {
        // Uses the same file name and private mode the screens read, so values written here are
        // what they load.
        return RuntimeEnvironment.getApplication().getSharedPreferences("k8DB", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible. Idling
        // afterwards flushes posted work before the test asserts.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}

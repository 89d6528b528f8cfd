/*
 * Drives location updates end to end. HomeActivity, once it has the fine-location permission, must
 * start LocationUpdateService. The test then starts that service by hand, feeds GPS fixes through
 * the shadow LocationManager and counts the server answers the service logs. Each test restarts
 * the test server and logs in first. Posts run on AsyncTask's serial executor, so drainPosts
 * queues a marker behind them and then idles the main looper to deliver their results before any
 * assert reads the log.
 */
package com.galvatro.ltl;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.galvatro.ltl.activities.HomeActivity;
import com.galvatro.ltl.services.LocationUpdateService;
import com.galvatro.ltl.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home starts the location service, which posts a fix to the server only when the place changed. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app);
    }

    /** The server's answers to the service's updateLocation posts, as the service logs them. */
    private static List<ShadowLog.LogItem> answers() {
        return ShadowLog.getLogsForTag("LocationUpdateResponse");
    }

    /** Waits until every post queued so far has been answered (tasks run in order on the serial executor). */
    private static void drainPosts() throws Exception {
        // This is a no-op task, and the serial executor runs tasks one at a time in order, so once
        // it completes every earlier post has finished.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // The wait is bounded, so a stuck post fails the test after ten seconds instead of hanging
        // it.
        marker.get(10, TimeUnit.SECONDS);
        // Finished tasks post their results to the main looper, and idling it delivers them so the
        // log lines exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng) {
        // The main looper's clock moves 61 seconds ahead before each fix, so successive fixes are
        // spaced in time as well as in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The wall-clock time and elapsed realtime come from the current clocks, so the fix counts
        // as recent.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartsServiceThatPostsOnlyMovedFixes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given onStartCommand with start id 1.
        Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        fix(28.6315, 77.2167);
        drainPosts();
        // The first fix produces exactly one post, and its latitude is stored as the last one
        // sent.
        assertEquals(1, answers().size());
        assertTrue(answers().get(0).msg.contains("Location updated"));
        assertEquals("28.6315", PreferenceUtils.getString(app, PreferenceUtils.KEY_LAST_LATITUDE));

        // the same place again is not sent; a move of about a metre is
        fix(28.6315, 77.2167);
        // A latitude step of 0.00001 degree is about 1.1 m. The repeated fix before it is not
        // posted, so the count goes from 1 to 2 and the stored latitude becomes the new value.
        fix(28.63151, 77.2167);
        drainPosts();
        assertEquals(2, answers().size());
        assertEquals("28.63151", PreferenceUtils.getString(app, PreferenceUtils.KEY_LAST_LATITUDE));
    }
}

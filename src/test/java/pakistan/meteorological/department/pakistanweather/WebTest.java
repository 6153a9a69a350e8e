/*
 * Drives the web activity under Robolectric and checks several behaviours: launch opens the
 * weather site, advances the saved counter and loops that count's track, and loads the banner. It
 * also checks that a timer tick shows an interstitial, and covers Back, lifecycle and Firebase
 * service resolution. Most tests go through launch(), which builds the activity from the launch
 * intent and then drains AsyncTask's serial executor, so the background track assignment is
 * finished before any assertion. Ad behaviour is checked through the lines the ad stubs log under
 * the tag Ads. Back at the root is checked by trapping System.exit with a temporary
 * SecurityManager.
 */
package pakistan.meteorological.department.pakistanweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * A track's expected data source is this prefix plus its file name.
     */
    private static final String TRACKS = "https://instrumentalfx.co/wp-content/upload/11/";
    private final Context app = RuntimeEnvironment.getApplication();
    /** web's getPreferences, named after the activity. */
    private final SharedPreferences prefs = app.getSharedPreferences("web", Context.MODE_PRIVATE);

    @Before
    public void giveEveryTrackAMediaInfo() {
        // ShadowMediaPlayer knows no media info for a source unless it is given some; this
        // provider gives every source 180000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Sets web up from the launch intent and waits until MusicPlayer's background work is done. */
    private web launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        web activity = Robolectric.buildActivity(web.class, launch).setup().get();
        waitForMusic();
        return activity;
    }

    private static void waitForMusic() throws Exception {
        // A no-op task queued on the serial executor runs only after every task queued before it,
        // so waiting for it waits for that work. After 10 seconds, get throws TimeoutException and
        // the test fails.
        FutureTask<Void> musicDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(musicDone);
        musicDone.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void launchOpensTheWeatherSite() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to web itself, or launch() would start
        // something else.
        assertEquals(web.class.getName(), launch.getComponent().getClassName());

        web activity = launch();
        assertEquals("http://www.pmd.gov.pk/", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    private static void assertPlaysLooping(web activity, String track) {
        MediaPlayer player = activity.player;
        assertEquals(DataSource.toDataSource(TRACKS + track), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(1.0f, shadowOf(player).getRightVolume(), 0f);
    }

    @Test
    public void launchSavesTheNextCountAndPlaysItsTrack() throws Exception {
        // commit writes before it returns, so the value is stored before the activity reads it.
        prefs.edit().putInt("counter", 5).commit();
        web activity = launch();
        // A stored 5 becomes 6 on launch, and the track asserted next is the one chosen for 6.
        assertEquals(6, prefs.getInt("counter", -1));
        assertPlaysLooping(activity, "10-Best-Free-Background-Music.mp3");
    }

    @Test
    public void counterWrapsFrom22ToTheTrackOf0And1() throws Exception {
        // 22 is the top of the cycle, so launch stores 0 rather than 23.
        prefs.edit().putInt("counter", 22).commit();
        web activity = launch();
        assertEquals(0, prefs.getInt("counter", -1));
        assertPlaysLooping(activity, "Inukshuk-The-Long-Road-Home.mp3");
    }

    private static long adLogs(String message) {
        // Matches by prefix, so "interstitial loadAd" counts each "interstitial loadAd <unit id>"
        // line.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void setUpLoadsTheBanner() throws Exception {
        launch();
        assertEquals(1, adLogs("banner loadAd"));
    }

    /** Keeps web's timer task instead of running it every 50 seconds. */
    static class Timer extends ScheduledThreadPoolExecutor {
        /**
         * The task handed over by web; it stays null until the activity schedules one.
         */
        Runnable tick;
        long periodSeconds;

        Timer() {
            super(1);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
            tick = task;
            // Converted to whole seconds, so a period given as 50000 ms reads as 50.
            periodSeconds = unit.toSeconds(period);
            // Returning null means this executor never runs anything; the test calls tick itself.
            return null;
        }
    }

    @Test
    public void timerTickShowsTheInterstitialAndClosingLoadsAnother() {
        ActivityController<web> controller = Robolectric.buildActivity(web.class);
        Timer timer = new Timer();
        // Set before setup(), since the test then expects the activity's task to land on this
        // timer.
        controller.get().scheduler = timer;
        controller.setup();
        assertEquals(50, timer.periodSeconds);
        // Clears what setup logged, so the counts below cover only the tick.
        ShadowLog.clear();

        // Runs the tick synchronously on the test thread; the stub's show() calls onAdClosed at
        // once.
        timer.tick.run();
        assertEquals(1, adLogs("interstitial show"));
        // one load when the shown ad closes, one for the interstitial that preparead makes next
        assertEquals(2, adLogs("interstitial loadAd"));
    }

    @Test
    public void backWalksThePageHistory() throws Exception {
        web activity = launch();
        shadowOf(activity.webView).pushEntryToHistory("http://www.pmd.gov.pk/");
        shadowOf(activity.webView).pushEntryToHistory("http://www.pmd.gov.pk/radar");

        // With two history entries, Back steps to the first URL instead of finishing the activity.
        activity.onBackPressed();
        assertEquals("http://www.pmd.gov.pk/", activity.webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        assertTrue(activity.player.isPlaying());
    }

    /** Presses Back with no page history left, with System.exit trapped. */
    private static void pressBackAtRoot(web activity) {
        // System.exit would end the test JVM; this manager turns it into a SecurityException
        // instead.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the run continue, including the later
            // setSecurityManager(null).
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Putting the status in the message lets the caller assert that the exit code is
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            // Reached only if onBackPressed returned without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so a failed assertion does not leave exits blocked for the rest
            // of the run.
            System.setSecurityManager(null);
        }
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoHistoryStopsTheTrackAndEndsTheApp() throws Exception {
        web activity = launch();
        pressBackAtRoot(activity);
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void backBeforeTheTrackIsAssignedEndsTheApp() throws Exception {
        // A task that waits on this latch occupies the serial executor, so the activity's
        // background work cannot run yet.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        // Built without launch(), because waitForMusic would queue behind the held task and time
        // out.
        web activity = Robolectric.buildActivity(web.class).setup().get();
        try {
            assertNull(activity.player);
            pressBackAtRoot(activity);
        } finally {
            // Releases and drains the executor, so later tests do not find it blocked.
            hold.countDown();
            waitForMusic();
        }
    }

    @Test
    public void aTrackThatFailsToLoadIsNotStartedAndBackStillEndsTheApp() throws Exception {
        // addException makes setDataSource with this source throw the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TRACKS + "Inukshuk-The-Long-Road-Home.mp3"),
                new IOException("no network"));
        web activity = launch();
        assertFalse(activity.player.isPlaying());
        pressBackAtRoot(activity);
    }

    @Test
    public void lifecycleReachesTheWebViewAndDestroyEndsTrackAndTimer() throws Exception {
        // waitForMusic ensures player is assigned before the activity is destroyed.
        ActivityController<web> controller = Robolectric.buildActivity(web.class).setup();
        waitForMusic();
        WebView webView = controller.get().webView;
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());

        controller.stop().destroy();
        // A null parent shows that destroy removed the WebView from the view tree.
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // END is the state ShadowMediaPlayer reports after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().player).getState());
        assertTrue(controller.get().scheduler.isShutdown());
    }

    @Test
    public void firebaseEventsResolveToServicesThatStart() {
        assertEquals(MyfirebaseMessaging.class.getName(), serviceFor("com.google.firebase.MESSAGING_EVENT"));
        assertEquals(Myfirebaseidservice.class.getName(), serviceFor("com.google.firebase.INSTANCE_ID_EVENT"));
        // startCommand(0, 1) passes flags 0 and start id 1; these lines pass if create, start and
        // destroy throw nothing.
        Robolectric.buildService(MyfirebaseMessaging.class).create().startCommand(0, 1).destroy();
        Robolectric.buildService(Myfirebaseidservice.class).create().startCommand(0, 1).destroy();
    }

    private String serviceFor(String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // get(0) throws IndexOutOfBoundsException when the manifest declares no service for the
        // action.
        return app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
    }
}

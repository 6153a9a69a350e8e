package pakistan.meteorological.department.pakistanweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private static final String TRACKS = "https://instrumentalfx.co/wp-content/upload/11/";
    private final Context app = RuntimeEnvironment.getApplication();
    /** web's getPreferences, named after the activity. */
    private final SharedPreferences prefs = app.getSharedPreferences("web", Context.MODE_PRIVATE);

    @Before
    public void giveEveryTrackAMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Sets web up from the launch intent and waits until MusicPlayer's background work is done. */
    private web launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        web activity = Robolectric.buildActivity(web.class, launch).setup().get();
        FutureTask<Void> musicDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(musicDone);
        musicDone.get(10, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void launchOpensTheWeatherSite() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
        prefs.edit().putInt("counter", 5).commit();
        web activity = launch();
        assertEquals(6, prefs.getInt("counter", -1));
        assertPlaysLooping(activity, "10-Best-Free-Background-Music.mp3");
    }

    @Test
    public void counterWrapsFrom22ToTheTrackOf0And1() throws Exception {
        prefs.edit().putInt("counter", 22).commit();
        web activity = launch();
        assertEquals(0, prefs.getInt("counter", -1));
        assertPlaysLooping(activity, "Inukshuk-The-Long-Road-Home.mp3");
    }
}

package pakistan.meteorological.department.pakistanweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private final Context app = RuntimeEnvironment.getApplication();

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
}

/*
 * Launches the app's launcher activity under Robolectric and pumps the main looper in 100 ms steps
 * until the requested time has passed, so timed work such as the interstitial timer gets to run.
 * It then prints the WebView's last loaded URL and whether a track is playing.
 */
package pakistan.meteorological.department.pakistanweather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric, its host here, and keeps it running for -Dseconds (55 by default,
 * so the 50-second interstitial timer ticks once): mvn -q test -Dtest=Start -Dseconds=55
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        // Robolectric's MediaPlayer fetches no stream: every track gets a three-minute media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Context app = RuntimeEnvironment.getApplication();
        web activity = Robolectric.buildActivity(web.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Long.getLong reads the system property seconds and falls back to 55 when it is unset;
        // for example, -Dseconds=10 ends the loop 10000 ms after this line.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 55);
        while (System.currentTimeMillis() < end) {
            // Idling runs every task posted to the main looper so far; without it, posted work
            // would never run while this thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("URL: " + shadowOf(activity.webView).getLastLoadedUrl());
        // player is null-checked because the background work that assigns it may not have
        // finished.
        System.out.println("Track playing: " + (activity.player != null && activity.player.isPlaying()));
    }
}

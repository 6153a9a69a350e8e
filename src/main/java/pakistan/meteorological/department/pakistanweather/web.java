/*
 * Shows a fixed web page in a full-screen WebView, with a banner ad, a recurring interstitial ad
 * and looping background music. onCreate sets things up in order: it prepares the first
 * interstitial, loads the banner, and schedules an interstitial attempt every 50 seconds. It then
 * advances a launch counter kept in the activity's private preferences and starts MusicPlayer,
 * whose background work reads that counter through the shared totalCount field to choose and start
 * a track. The lifecycle methods share the player and scheduler: they pause and resume the page,
 * release the player on destroy, and stop audio and end the process when back has nowhere left to
 * go.
 */
package pakistan.meteorological.department.pakistanweather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each activity instance owns one player and one scheduler. Both are fields so that onDestroy and
 * onBackPressed can stop what onCreate and MusicPlayer start.
 */
public class web extends Activity  {
    /**
     * Set only by MusicPlayer's one-argument constructor; onCreate uses the no-argument one.
     */
    Context              mContext;
    /**
     * Assigned from the MusicPlayer worker thread and read on the main thread by onBackPressed and
     * onDestroy. It stays null until a branch in doInBackground creates it.
     */
    MediaPlayer                  player;
    private SharedPreferences    prefs;
    private SharedPreferences.Editor editor;
    /**
     * Launch counter loaded and wrapped in onCreate, then read by doInBackground to pick the
     * track. It stays within 0 to 22 as long as the stored preference starts in that range.
     */
    private int totalCount=0;
    /**
     * A single thread, so interstitial ticks run one after another and never overlap.
     */
    ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();
    WebView webView;
    /**
     * Replaced by a new instance on every preparead call, so each scheduler tick checks the most
     * recent one.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;



    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so the page's extra processing pauses and resumes
        // with the activity.
        this.webView.onResume();
    }
    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy(). Clearing the field afterwards
        // makes a second pass skip this block.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Rotation destroys this activity and starts another with its own track and timer, so
        // this one's player and scheduler end here.
        if (player != null) {
            // release() frees the player's decoder and stream; the instance must not be used after
            // this.
            player.release();
        }
        // Cancels the 50-second ticks so none outlives this activity.
        scheduler.shutdownNow();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }
    public void onBackPressed() {
        // Back first walks the page's own history, and only leaves once that history is exhausted.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            // The page is hidden and the audio silenced before finishing, so nothing is seen or
            // heard while the process is torn down.
            webView.setVisibility(View.INVISIBLE);

            if (player != null) {
                player.stop();
                // reset() returns the stopped player to its idle state.
                player.reset();
            }
            finish();
            // Ends the whole process, not just this activity, which also stops the scheduler
            // thread and any audio still loading in MusicPlayer.
            System.exit(0);
            Process.killProcess(Process.myPid());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web);

        getIntent().getStringExtra("key");

        // Must run before the scheduler is set up, because each tick dereferences mInterstitialAd.
        preparead();



        // Banner ad from the layout, requested once at start-up with no retry here.
        mAdView = findViewById(R.id.adview);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // try to show an interstitial every 50 seconds
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() { Log.i("hello", "world");
                // The tick runs on the scheduler thread, so the ad check and show are posted to
                // the main thread, where the ads library expects its calls.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Shows the ad only if it has finished loading; otherwise this tick does
                        // nothing visible and the next chance comes 50 seconds later.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        } else {
                            Log.d("TAG", " Interstitial not loaded");}
                        // Runs on every tick, whether or not an ad was shown, so the next check
                        // looks at a fresh ad object with a new request.
                        preparead();


                    }
                });
            }

        }, 50, 50, TimeUnit.SECONDS);



        // launch counter that picks the background track
        prefs =getPreferences(Activity.MODE_PRIVATE);
        editor = prefs.edit();
        // Reads 0 on first launch.
        totalCount           = prefs.getInt("counter", 0);
        // Increment, then wrap. Stored 0 gives 1, and stored 22 gives 23, which the next test
        // resets to 0. Saved values therefore cycle 1, 2 ... 22, 0, 1 over 23 launches.
        if(totalCount<=23){
            totalCount = totalCount + 1 ;}
        if(totalCount>=23){
            totalCount = 0 ;
        }
        // commit() writes synchronously, so the new value is stored before the music task starts.
        editor.putInt("counter", totalCount);
        editor.commit();

        Log.i("Launchcount", "="+totalCount);

        // Starts loading audio once the counter is saved, so doInBackground picks the track of the
        // value just saved.
        new MusicPlayer().execute();

        webView=findViewById(R.id.web2);
        // A plain WebViewClient keeps link taps loading inside this view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Pinch zoom lets the user enlarge the zoomed-out overview set up below.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("http://www.pmd.gov.pk/");

        webView.clearView();

        // A transparent background lets the layout behind show through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.measure(100, 100);
        // Wide viewport together with overview mode lays the page out at its full width and zooms
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

    }


    /**
     * Builds a new interstitial on each call and starts loading it at once. It also attaches a
     * listener that reloads that same instance after it is closed. Called from onCreate and from
     * every scheduler tick on the main thread.
     */
    public void preparead() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);



        // Once a shown ad is closed, this instance requests another ad.
        mInterstitialAd.setAdListener(new AdListener() {


            @Override

            public void onAdClosed() {     mInterstitialAd.loadAd( new AdRequest.Builder().build());

            }
        });
    }



    /**
     * Inner class, so it reads totalCount and writes player on the enclosing activity directly.
     * onCreate executes one instance per launch.
     */
    public class MusicPlayer extends AsyncTask<Void, Void, Void> {
        public MusicPlayer()
        {
        }
        public MusicPlayer(Context context)
        {
            mContext=context;
        }

        /**
         * onPreExecute and onPostExecute only defer to AsyncTask; all the work, including start,
         * happens in doInBackground.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }


        /**
         * Runs on a worker thread because prepare() blocks until the network stream is ready. At
         * most one branch matches, since each tests a distinct value of totalCount; 0 and 1 share
         * the first.
         */
        @Override
        protected Void  doInBackground(Void... params) {


            if (totalCount<=1){

                try {

                    // player is assigned before setDataSource, so if loading fails the field still
                    // holds this instance and onDestroy releases it.
                    player = new MediaPlayer();
                    // The stream type must be set before prepare, so it comes right after
                    // construction.
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Inukshuk-The-Long-Road-Home.mp3");
                    // If setDataSource or prepare throws, the task ends here, so start() below
                    // is never called on an unprepared player.
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            // Counts 2 to 23 each map to one fixed track through the same sequence: create, set
            // stream, set source, prepare.
            if (totalCount==2){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/3-Free-Background-Music.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }


            if (totalCount==3){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/5-Free-Background-Music.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }


            if (totalCount==4){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/8-Best-Free-Background-Music.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }


            if (totalCount==5){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/9-Best-Free-Background-Music.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==6){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/10-Best-Free-Background-Music.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==7){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/uploads/2017/10/Blessed.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }


            }

            if (totalCount==8){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/uploads/2017/10/Fearless.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }


            if (totalCount==9){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Kevin-Macleod-Carefree.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==10){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Lorde-The-Love-Club-Instrumental.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==11){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Jim-Yosef-Arrow-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==12){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Jim-Yosef-Lights-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==13){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Tobu-Sound-of-Goodbye-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==14){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Tobu-Good-Times-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==15){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/DJ-ASSASS1N-Frag-Out-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==16){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Itro-Tobu-Cloud-9-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==17){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Tobu-Hope-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==18){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Au5-Last-Heroes-Lush-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==19){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Uplink-Alex-Skrindo-Me-You-ncs.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==20){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Jo-Cohen-Sex-Whales-Run-Away-Ft-Lusil-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==21){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Count 21 uses the same track as counts 0 and 1.
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Inukshuk-The-Long-Road-Home.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==22){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Dirty-Palm-Oblivion-Ft-Micah-Martin-ncs.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            if (totalCount==23){

                try {

                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource("https://instrumentalfx.co/wp-content/upload/11/Elektronomia-Vitality-NCS-Release.mp3");
                    player.prepare();
                } catch (Exception e) {
                    return null;
                }
            }

            // Applies to whichever branch prepared its track: loop forever at full volume on both
            // channels.
            // start() is called on this background thread.
            player.setLooping(true);
            player.setVolume(1.0f, 1.0f);
            player.start();

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
    }
}

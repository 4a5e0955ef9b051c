/*
 * Shows the channel's videos as a column of thumbnail-and-title tiles, each opening PlayerActivity
 * with its video id, alongside banner and interstitial ads. onCreate starts
 * GetYouTubeUserVideosTask on a plain thread. The task posts one Message to responseHandler, which
 * rebuilds videoPanel on the UI thread from either the Library it carries or an error flag.
 * Connectivity is checked once in onCreate, and again on each CONNECTIVITY_ACTION broadcast while
 * the activity is between onResume and onPause. The interstitial is static: onCreate creates it,
 * and each onResume shows it if loaded and then requests the next one.
 */
package com.obberex.chapulinanimado;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.chapulinanimado.objects.Library;
import com.obberex.chapulinanimado.objects.Video;
import com.obberex.chapulinanimado.tasks.GetYouTubeUserVideosTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class VideosActivity extends Activity {

    private static List<Video> videoList;
    private static InterstitialAd mInterstitialAd;

    /**
     * Registered in onResume and unregistered in onPause, so it only fires while the activity is
     * in the foreground; each connectivity change reruns the offline check.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork2(null);
        }
    };

    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * Looper and handleMessage may touch views even though the task posts from a worker thread.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            populateListWithVideos(msg);
        }
    };

    /**
     * Clears the panel first so a repeated result doesn't stack tiles; on error only a toast
     * appears and the panel stays empty.
     */
    private void populateListWithVideos(Message msg) {

        LinearLayout ll = findViewById(R.id.videoPanel);
        ll.removeAllViews();

        // getBoolean returns false when the key is absent, so a success message, which carries
        // only LIBRARY, takes the else branch.
        if (msg.getData().getBoolean(GetYouTubeUserVideosTask.ERROR)) {
            Toast.makeText(this, getResources().getString(R.string.fail_youtube), Toast.LENGTH_LONG).show();
        } else {
            Library lib = (Library) msg.getData().get(GetYouTubeUserVideosTask.LIBRARY);
            videoList = lib.getVideos();
            GMUrlImageView gmVideo;

            for (Video v : videoList)
            {

                LinearLayout llayout = new LinearLayout(this);

                llayout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                llayout.setWeightSum(16);

                llayout.setLayoutParams(LLParams);

                gmVideo = new GMUrlImageView(this, v.getThumbUrl());

                gmVideo.setPadding(12, 0, 12, 0);


                gmVideo.setMinimumWidth(300);

                gmVideo.setTag(v.getId());

                gmVideo.setOnClickListener(new View.OnClickListener() {
                    // This v is the clicked view, which shadows the loop's Video v; its tag, set
                    // above, is the video id and is passed to PlayerActivity.
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra(getResources().getString(R.string.videoID), (String) v.getTag());
                        startActivity(intent);
                    }
                });

                llayout.addView(gmVideo);

                TextView tv = new TextView(this);

                tv.setPadding(12, 0, 12, 0);

                String titulo = v.getTitle();

                // Net effect: every digit disappears, because the passes for 0 to 9 run first, so
                // "Cap. 12" is already "Cap. " before i reaches 10.
                for (int i = 0; i <= 50; i++)
                {
                    titulo = titulo.replace(""+i, "");
                }

                titulo = titulo.replace(" | Cap. 0 ", "");
                titulo = titulo.replace(" | Cap.  ", "");
                titulo = titulo.replace(" | Cap. ", "");
                titulo = titulo.replace(" | Cap. ", "");
                titulo = titulo.replace(" |\u00A0Cap.  ", "");

                titulo = titulo.replace(", parte", "");
                titulo = titulo.replace(", ", "");

                titulo = titulo.replace("| El Chapulín Animado", "");
                titulo = titulo.replace("| El Chapulín animado", "");
                titulo = titulo.replace("| Chapulín Animado", "");
                titulo = titulo.replace("| Chapulín animado", "");
                titulo = titulo.replace("| Chapulin Animado", "");
                titulo = titulo.replace("| Chapulin animado", "");
                titulo = titulo.replace("|\u00A0Chapulín animado", "");
                titulo = titulo.replace(" |\u00A0Chapulin Animado", "");

                // Cuts everything from the first remaining '|', plus the one character before it
                // (normally the space), so "Title | Extra" becomes "Title"; a '|' at index 0 is
                // left alone.
                if (titulo.indexOf('|') > 0)
                     titulo = titulo.substring(0, titulo.indexOf('|') - 1);


                tv.setText(titulo);

                tv.setTextColor(getResources().getColor(R.color.bg_white));
                tv.setTypeface(null, Typeface.BOLD);
                tv.setMaxWidth(100);
                llayout.addView(tv);

                ll.addView(llayout);
            }

        }
    }

    /**
     * The result comes back only through responseHandler; the resource id passed here is used by
     * the task just as the Library's name.
     */
    public void getUserYouTubeFeed() {
        new Thread(new GetYouTubeUserVideosTask(responseHandler, getResources().getString(R.string.youtube_id), this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with unregisterReceiver in onPause, which throws IllegalArgumentException for a
        // receiver that isn't registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        // Shows an interstitial that finished loading since the last request, then asks for a
        // fresh one.
        if (mInterstitialAd!= null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A748B10DA5DB0521237071497AEBE6CF")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_videos);

        getUserYouTubeFeed();

        checkNetwork(null);

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.appID));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A748B10DA5DB0521237071497AEBE6CF")
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.instersticialID));

        requestNewInterstitial();
    }

    /**
     * The View argument is never read, so callers pass null. With no active network, or one that
     * isn't connected, it shows net_error, hides the scroll area and toasts; when online nothing
     * changes here.
     */
    public void checkNetwork(View v) {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            findViewById(R.id.net_error).setVisibility(View.VISIBLE);
            findViewById(R.id.scroll).setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public void checkNetwork2(View v) {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            findViewById(R.id.net_error).setVisibility(View.VISIBLE);
            findViewById(R.id.scroll).setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

}

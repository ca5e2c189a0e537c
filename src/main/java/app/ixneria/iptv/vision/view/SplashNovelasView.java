/*
 * Splash screen that shows a banner and then opens PresentationNovelaView. When online it loads an
 * interstitial, shows it as soon as it loads, and moves on when the ad is closed. If the ad fails
 * to load, or the device is offline, a Timer waits secondsDelayed seconds and then moves on.
 * waitTimer is shared with onDestroy, which cancels a pending move. Moving on finishes this
 * activity.
 */
package app.ixneria.iptv.vision.view;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import app.ixneria.iptv.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class SplashNovelasView extends Activity {

    //Define the timeout for interstitial ad Request
    private int secondsDelayed = 3;
    //Timer countdown
    Timer waitTimer;
    //Interstitial ad declaration
    InterstitialAd interstitial;
    private InterstitialAd mInterstitialAd;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bannerView();

        // This check needs the network to be both available and connected, stricter than
        // PresentationNovelaView's connected-or-connecting test.
        if (isOnline()) {

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The splash stays up behind the ad; navigation waits for onAdClosed.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The TimerTask runs on the Timer's own thread, so runOnUiThread moves
                    // startActivity() to the main thread.
                    waitTimer = new Timer();
                    waitTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity();
                                }
                            });
                        }
                    }, secondsDelayed * 1000);
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is the only way forward on the online path once the ad has
                    // loaded.
                    startActivity();
                }
            });
        }else{

            waitTimer = new Timer();
            waitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            startActivity();
                        }
                    });
                }
            }, secondsDelayed * 1000);
        }
    }

    /**
     * A splash closed during the wait, as with Back, cancels its timer, so it opens nothing later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }

    private void bannerView() {
        //Admob
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
        boolean check = isOnline();
        // Hide the banner when offline
        if (!check) {
            mAdView.setVisibility(View.GONE);
        }
    }

    //check internet connection is available or not
    public boolean isOnline() {

        // Returns true only when a default network exists and is both available and connected.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * This no-argument method is distinct from the inherited startActivity(Intent) it calls;
     * finish() removes the splash, so Back from the next screen does not return here.
     */
    public void startActivity() {
        Intent intent = new Intent(this, PresentationNovelaView.class);
        startActivity(intent);
        finish();
    }
}

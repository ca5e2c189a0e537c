/*
 * Hosts the novela screen: on first creation it places ResumeNovelaFragment in R.id.frame, then
 * loads a banner and an interstitial ad. Back presses show the loaded interstitial when the frame
 * holds PreviousChapterFragment or ResumeChapterFragment, then go back as usual. Closing an
 * interstitial loads a fresh one, so the next such back press can show an ad again. The static
 * fragmentManager is reassigned in onCreate and onBackPressed.
 */
package app.ixneria.iptv.vision.view;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ixneria.iptv.R;
import app.ixneria.iptv.vision.fragment.PreviousChapterFragment;
import app.ixneria.iptv.vision.fragment.ResumeChapterFragment;
import app.ixneria.iptv.vision.fragment.ResumeNovelaFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PresentationNovelaView extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    /**
     * A string resource id, not the unit id itself; initAd resolves it through getResources().
     */
    private static final int AD_UNIT_ID = R.string.interstitial_ad_unit_id;//ca-app-pub-xxxxxxxxxxxxxxxx/yyyyyyyyyy

    public static FragmentManager fragmentManager;

    public static PresentationNovelaView activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation);

        // mostra a apresentação da novela
        fragmentManager = getSupportFragmentManager();

        // The summary fragment is placed in R.id.frame, which onBackPressed later inspects. A
        // recreated activity gets its fragments back from the fragment manager.
        if (fragmentManager != null && savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame, new ResumeNovelaFragment(), null);
            transaction.commit();
        }

        bannerView();
        initAd();
    }

    private void showInterstitial() {

        // mostra o anúncio intersticial se já estiver carregado
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Once closed, the shown ad is replaced by a newly created and loaded InterstitialAd.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    initAd();
                }
            });
        }
    }

    //carrega um anúncio completo em segundo plano
    private void initAd() {

        // A new InterstitialAd object is built on every call.
        mInterstitialAd = new InterstitialAd(this);
        String unitID = getResources().getString(AD_UNIT_ID);
        mInterstitialAd.setAdUnitId(unitID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void bannerView() {
        //Admob
        AdView mAdView = findViewById(R.id.adView);
        // The banner request is made even offline; the check below only hides the view.
        mAdView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
        boolean check = isOnline();
        // Hide the banner when offline
        if (!check) {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        fragmentManager = getSupportFragmentManager();
        // Returns the fragment currently in R.id.frame, or null when the frame is empty, which
        // matches neither type.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame);

        if (currentFragment instanceof PreviousChapterFragment || currentFragment instanceof ResumeChapterFragment) {
            showInterstitial();
        }

        // Runs whether or not an ad was shown, so the back step happens even while the
        // interstitial covers the screen.
        super.onBackPressed();
    }

    //check internet connection is available or not
    public boolean isOnline() {

        // True only when a default network exists and is connected or connecting.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }
}

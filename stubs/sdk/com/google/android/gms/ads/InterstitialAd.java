// Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. No ad network answers here: every load fails, reported on the main looper to
 * the listener set by then, and no ad is ever loaded or shown.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the id, so loadAd works without one, unlike the SDK, whose loadAd throws when no id
     * was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A load asked for while one is under way joins it, as with the real SDK. */
    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

// Stand-in for the Google Mobile Ads SDK: there is no ad network here, so an ad is ready as soon
// as it is requested, and showing it writes a log line in place of the full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
  private static final String TAG = "Ads";
  private String adUnitId;
  private AdListener adListener = new AdListener();
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    loaded = true;
    Log.i(TAG, "Interstitial loaded: " + adUnitId);
    adListener.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    Log.i(TAG, "Interstitial shown: " + adUnitId);
    // Closes at once here, while the SDK waits for the user.
    adListener.onAdClosed();
  }
}

/*
 * Cordova plugin that drives one interstitial ad from three JavaScript actions. initialize builds
 * the ad with a unit id read through Config when the class loads. execute posts each action to the
 * UI thread and reports success after the ad call returns. The ad, request and click counter are
 * static, so every plugin instance shares them, and loadAd or showAd need initialize to have run
 * first.
 */
package org.torneto.myplugin;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.torneto.util.Config;
import org.json.JSONArray;
import org.json.JSONException;

public class InterstitialAdPlugin extends CordovaPlugin {
  public static final String ACTION_LOAD_AD = "loadAd";
  public static final String ACTION_BOOKSHOW_AD = "bookshowAd";
  public static final String ACTION_SHOW_AD = "showAd";
  private static InterstitialAd interstitial;
  /**
   * One request is built once and reused for every load.
   */
  private static AdRequest interstitialAdRequest= new AdRequest.Builder().build();
  private static int clickcount = 0;
  private static int interval = 9;
  private  static String interstitialAdUnitId = Config.getValue("interstitialAdUnitId");

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
      throws JSONException {
    // True is returned as soon as an action is posted; the success callback arrives later from the
    // UI thread.
    boolean result = true;
    
    try {
      if (ACTION_BOOKSHOW_AD.equals(action)) {
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            bookshowAd();
            callbackContext.success();
          }
        });
      } else if (ACTION_LOAD_AD.equals(action)) {
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadAd();
            callbackContext.success();
          }
        });
      } else if (ACTION_SHOW_AD.equals(action)) {
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showAd();
            callbackContext.success();
          }
        });
      } else {
        callbackContext.error("Invalid action");
        result = false;
      }
    } catch(Exception e) {
      System.err.println("Exception: " + e.getMessage());
      callbackContext.error(e.getMessage());
      result = false;
    } 
    
    return result;
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
    interstitial = new InterstitialAd(cordova.getActivity());
    interstitial.setAdUnitId(interstitialAdUnitId);
    interstitial.setAdListener(new AdListener() {
        @Override
          public void onAdLoaded() {
          }

        @Override
          public void onAdClosed() {
          }
       });
  }

  public static void loadAd() {
    interstitial.loadAd(interstitialAdRequest);
  }

  public static void showAd() {
    // If no ad has finished loading, the call does nothing and the caller still gets success.
    if(interstitial.isLoaded()) {
      interstitial.show();
    }
  }

  // Every interval-th click preloads an ad; two clicks later it is shown
  public void bookshowAd() {
    clickcount++;
    if(clickcount % interval == 0) {
      loadAd();
    } else if (clickcount > interval && clickcount % interval == 2){
      showAd();
    }
  }
}

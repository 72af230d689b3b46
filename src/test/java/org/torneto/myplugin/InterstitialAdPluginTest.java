/*
 * Boots the app's activity under Robolectric and reads Cordova's private web view and JS bridge
 * fields by reflection. It then drives InterstitialAdPlugin through the same jsExec path that page
 * scripts use. startApp runs before each test, so every test gets a fresh activity and bridge.
 * Each test checks the encoded result string sent back to the callback and the log lines written
 * under the "Ads" tag when an ad is loaded or shown.
 */
package org.torneto.myplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.torneto.util.Config;
import org.torneto.zhushiji2.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdPluginTest {
  /**
   * Both expected lines carry the ad unit id that ConfigTest reads from config, so changing that
   * value breaks these constants.
   */
  private static final String LOADED = "Interstitial loaded: ca-app-pub-3940256099942544/1033173712";
  private static final String SHOWN = "Interstitial shown: ca-app-pub-3940256099942544/1033173712";
  // The success result that jsExec sends back to the action's callback.
  private static final String SUCCESS = "11 S01 cb1 sOK";
  private CordovaWebView appView;
  private CordovaBridge bridge;
  /**
   * exec passes this secret on every jsExec call, so it must be set by startApp before any action
   * runs.
   */
  private int bridgeSecret;

  @Before
  public void startApp() throws Exception {
    // setup() takes the activity through creation, so onCreate has already loaded the launch URL
    // and Cordova's plugin manager exists.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // appView and bridge are private in Cordova, so field() reads them by reflection; if either
    // field is renamed, this throws NoSuchFieldException.
    appView = (CordovaWebView) field(CordovaActivity.class, "appView").get(activity);
    bridge = (CordovaBridge) field(SystemWebViewEngine.class, "bridge").get(appView.getEngine());
    // What cordova.js does when the page loads: enable the bridge and get its secret.
    bridgeSecret = Integer.parseInt(
        bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
  }

  @Test
  public void appStartLoadsPluginWithConfiguredAdUnit() {
    // The service name checked here is the same one exec passes to jsExec.
    assertTrue(appView.getPluginManager().getPlugin("InterstitialAdPlugin")
        instanceof InterstitialAdPlugin);
    // Calls the static loadAd directly, bypassing the bridge.
    InterstitialAdPlugin.loadAd();
    assertEquals(
        "Interstitial loaded: " + Config.getValue("interstitialAdUnitId"), adLog().get(0));
  }

  @Test
  public void loadAdThenShowAdShowsItOnce() throws Exception {
    assertEquals(SUCCESS, exec("loadAd"));
    assertEquals(SUCCESS, exec("showAd"));
    // This second showAd must log nothing, because showing clears the loaded flag; the log
    // therefore holds exactly one SHOWN entry.
    exec("showAd");
    assertEquals(list(LOADED, SHOWN), adLog());
  }

  @Test
  public void showAdWithNothingLoadedShowsNothing() throws Exception {
    exec("showAd");
    // With no earlier loadAd, showAd writes neither a load nor a show line.
    assertEquals(list(), adLog());
  }

  @Test
  public void bookshowAdLoadsOnNinthClickAndShowsOnEleventh() throws Exception {
    // Clicks 1 to 8 log nothing, click 9 loads the ad, click 10 logs nothing and click 11 shows
    // the ad.
    for (int click = 1; click <= 8; click++) {
      exec("bookshowAd");
    }
    assertEquals(list(), adLog());
    assertEquals(SUCCESS, exec("bookshowAd"));
    assertEquals(list(LOADED), adLog());
    exec("bookshowAd");
    assertEquals(list(LOADED), adLog());
    exec("bookshowAd");
    assertEquals(list(LOADED, SHOWN), adLog());
  }

  @Test
  public void unknownActionGetsInvalidActionError() throws Exception {
    // hideAd is not a handled action, so the callback gets an error result and no ad is loaded or
    // shown.
    assertEquals("23 F09 cb1 sInvalid action", exec("hideAd"));
    assertEquals(list(), adLog());
  }

  // The call that cordova.exec makes through the JS bridge; returns the results sent back to JS.
  private String exec(String action) throws Exception {
    // Uses callback id cb1 and an empty JSON argument array; the returned string holds the results
    // the bridge queued for JS.
    return bridge.jsExec(bridgeSecret, "InterstitialAdPlugin", action, "cb1", "[]");
  }

  /**
   * Collects only the message text of "Ads" log entries, in the order they were logged.
   */
  private static List<String> adLog() {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
      messages.add(item.msg);
    }
    return messages;
  }

  private static List<String> list(String... messages) {
    return Arrays.asList(messages);
  }

  private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
    // getDeclaredField finds only fields declared on owner itself, not inherited ones, which is
    // why each call names the declaring class.
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}

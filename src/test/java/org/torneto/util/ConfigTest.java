/*
 * Checks that Config.getValue returns the configured interstitial ad unit id and throws
 * MissingResourceException for an unknown key.
 */
package org.torneto.util;

import static org.junit.Assert.assertEquals;

import java.util.MissingResourceException;

import org.junit.Test;

public class ConfigTest {
  @Test
  public void readsValuesFromBbconfig() {
    assertEquals("ca-app-pub-3940256099942544/1033173712", Config.getValue("interstitialAdUnitId"));
  }

  @Test(expected = MissingResourceException.class)
  public void missingKeyThrows() {
    Config.getValue("noSuchKey");
  }
}

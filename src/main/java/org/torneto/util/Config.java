/*
 * Looks up string values in the bbconfig resource bundle, loading the bundle on the first call and
 * caching it in static fields for later ones.
 */
package org.torneto.util;

import java.util.ResourceBundle;

/**读取配置文件bbconfig.properties的工具类
 *某配置文件如/src/bbconfig.properties,不包括后缀名
 */
public class Config {

  private static String rbname = "bbconfig";
  private static ResourceBundle prop = null;
  private static boolean isPropLoaded = false;

  public Config() {
  }
  
  public static String getValue(String key) {
    if ( !isPropLoaded ) {
      prop = ResourceBundle.getBundle(rbname);
      if (prop != null) {
        isPropLoaded = true;
      }
    }
    // A missing key makes getString throw.
    return prop.getString(key);
  }
  
  public static void main(String[] args) {
    System.out.println(Config.getValue("interstitialAdUnitId"));
  }
  
}

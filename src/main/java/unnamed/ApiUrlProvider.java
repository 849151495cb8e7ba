/*
 * Supplies fixed base addresses for API and web requests; loading the class calls
 * SMUDEUtils.getAppVersion once on the app instance.
 */
package unnamed;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;

public class ApiUrlProvider {

  static {
    SMUDEUtils.getAppVersion(SMUDEApp.getInstance());
  }

  public static final String getApiBaseUrl() {
    return "https://api.learning-portal.example/";
  }

  public static final String getWebBaseUrl() {
    return "https://portal.learning-portal.example/";
  }

  // API host: REST, Drupal-style ?q= and quiz requests
  public static String getBaseUrl() {
    return getApiBaseUrl();
  }

  public static String getApiUrl() {
    return getApiBaseUrl();
  }

  public static String baseUrl() {
    return getApiBaseUrl();
  }

  public static String elementUrl() {
    return getApiBaseUrl();
  }

  // web portal host, without the trailing slash (prefixed to "/FileRepository" paths)
  public static String getPortalUrl() {
    return getWebBaseUrl().substring(0, getWebBaseUrl().length() - 1);
  }

}

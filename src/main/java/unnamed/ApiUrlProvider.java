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

}

// Stand-in for androidx.multidex.MultiDexApplication, the Application base of SMUDEApp.
package unnamed;

import android.app.Application;

public class BaseApplication extends Application {
}

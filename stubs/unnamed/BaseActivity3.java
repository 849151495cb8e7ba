// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (renamed): a plain android.app.Activity.
package unnamed;

import android.app.Activity;

public class BaseActivity3 extends Activity {
}

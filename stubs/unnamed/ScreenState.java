// Stand-in for the Firebase measurement screen info (renamed zzek): a = name, b = class, c = id.
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

public class ScreenState extends AppMeasurement.g {
}

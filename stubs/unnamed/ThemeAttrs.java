// Stand-in for androidx.appcompat.R.attr (renamed); the platform attribute serves.
package unnamed;

public class ThemeAttrs {

    public static final int alertDialogTheme = android.R.attr.alertDialogTheme;
}

/*
 * Wraps compat menu objects in platform Menu, MenuItem and SubMenu adapters bound to a context.
 * Menu items get the API 16 wrapper on Android 4.1 and newer, and the basic wrapper on older
 * devices.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuFactory {
    public static Menu createMenu(Context context, CompatMenu menu) {
        return new CompatMenuWrapper<>(context, menu);
    }

    public static MenuItem createMenuItem(Context context, CompatMenuItem item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new MenuItemWrapperApi16(context, item);
        }
        return new MenuItemWrapper(context, item);
    }

    public static SubMenu createSubMenu(Context context, CompatSubMenu subMenu) {
        return new SubMenuWrapper(context, subMenu);
    }
}

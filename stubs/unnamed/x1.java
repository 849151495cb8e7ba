// Stand-in for androidx.appcompat.view.menu.MenuWrapperFactory (obfuscated name x1).
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public class x1 {

    /** wrapSupportMenuItem */
    public static MenuItem a(Context context, h7 item) {
        // Always API 16 wrapper; appcompat chooses by SDK.
        return new MenuItemWrapperApi16(context, item);
    }

    /** wrapSupportSubMenu */
    public static SubMenu a(Context context, i7 subMenu) {
        return new SubMenuWrapper(context, subMenu);
    }
}

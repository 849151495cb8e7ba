// Stand-in for androidx.appcompat.view.menu.MenuItemWrapperJB (renamed); nothing differs on this platform level.
package unnamed;

import android.content.Context;

public class MenuItemWrapperApi16 extends MenuItemWrapper {

    public MenuItemWrapperApi16(Context context, h7 item) {
        super(context, item);
    }
}

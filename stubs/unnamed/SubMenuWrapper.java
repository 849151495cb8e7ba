// Stand-in for androidx.appcompat.view.menu.SubMenuWrapperICS (renamed): a platform SubMenu over a support submenu.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends CompatMenuWrapper<i7> implements SubMenu {

    public SubMenuWrapper(Context context, i7 subMenu) {
        super(context, subMenu);
    }

    @Override public SubMenu setHeaderTitle(int a) { w.setHeaderTitle(a); return this; }
    @Override public SubMenu setHeaderTitle(CharSequence a) { w.setHeaderTitle(a); return this; }
    @Override public SubMenu setHeaderIcon(int a) { w.setHeaderIcon(a); return this; }
    @Override public SubMenu setHeaderIcon(Drawable a) { w.setHeaderIcon(a); return this; }
    @Override public SubMenu setHeaderView(View a) { w.setHeaderView(a); return this; }
    @Override public void clearHeader() { w.clearHeader(); }
    @Override public SubMenu setIcon(int a) { w.setIcon(a); return this; }
    @Override public SubMenu setIcon(Drawable a) { w.setIcon(a); return this; }
    @Override public MenuItem getItem() { return wrapMenuItem(w.getItem()); }
}

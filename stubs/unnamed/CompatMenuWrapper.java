// Stand-in for androidx.appcompat.view.menu.MenuWrapperICS: a platform Menu over a support menu (CompatMenu),
// handing each call on and giving out cached wrappers of its items and submenus (MenuWrapper). Built by MenuFactory.
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public class CompatMenuWrapper<T extends Menu> extends MenuWrapper<T> implements Menu {

    public CompatMenuWrapper(Context context, T menu) {
        super(context, menu);
    }

    @Override public void clear() { clearMenus(); w.clear(); }
    @Override public MenuItem add(CharSequence a) { return wrapMenuItem(w.add(a)); }
    @Override public MenuItem add(int a) { return wrapMenuItem(w.add(a)); }
    @Override public MenuItem add(int a, int b, int c, CharSequence d) { return wrapMenuItem(w.add(a, b, c, d)); }
    @Override public MenuItem add(int a, int b, int c, int d) { return wrapMenuItem(w.add(a, b, c, d)); }
    @Override public SubMenu addSubMenu(CharSequence a) { return wrapSubMenu(w.addSubMenu(a)); }
    @Override public SubMenu addSubMenu(int a) { return wrapSubMenu(w.addSubMenu(a)); }
    @Override public SubMenu addSubMenu(int a, int b, int c, CharSequence d) { return wrapSubMenu(w.addSubMenu(a, b, c, d)); }
    @Override public SubMenu addSubMenu(int a, int b, int c, int d) { return wrapSubMenu(w.addSubMenu(a, b, c, d)); }
    /**
     * The out array goes straight to the wrapped menu here, so it receives that menu's own items,
     * whereas MenuWrapperICS fills it with wrappers of them.
     */
    @Override public int addIntentOptions(int a, int b, int c, ComponentName d, Intent[] e, Intent f, int g, MenuItem[] h) { return w.addIntentOptions(a, b, c, d, e, f, g, h); }
    @Override public void setGroupCheckable(int a, boolean b, boolean c) { w.setGroupCheckable(a, b, c); }
    @Override public void setGroupVisible(int a, boolean b) { w.setGroupVisible(a, b); }
    @Override public void setGroupEnabled(int a, boolean b) { w.setGroupEnabled(a, b); }
    @Override public boolean hasVisibleItems() { return w.hasVisibleItems(); }
    @Override public MenuItem findItem(int a) { return wrapMenuItem(w.findItem(a)); }
    @Override public int size() { return w.size(); }
    @Override public MenuItem getItem(int a) { return wrapMenuItem(w.getItem(a)); }
    @Override public void close() { w.close(); }
    @Override public boolean performShortcut(int a, KeyEvent b, int c) { return w.performShortcut(a, b, c); }
    @Override public boolean isShortcutKey(int a, KeyEvent b) { return w.isShortcutKey(a, b); }
    @Override public boolean performIdentifierAction(int a, int b) { return w.performIdentifierAction(a, b); }
    @Override public void setQwertyMode(boolean a) { w.setQwertyMode(a); }
}

/*
 * Keeps per-instance caches that map each h7 menu item and i7 submenu to the wrapper x1.a builds
 * for it, so wrapping the same object twice returns the same wrapper. Both maps are created as e4
 * on first use and stay null until then. Objects of other types pass through unwrapped and
 * uncached, and the remove and clear methods only drop cache entries.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.Map;

public abstract class MenuWrapper<T> extends k1<T> {
    public final Context context;

    public Map<h7, MenuItem> menuItems;
    public Map<i7, SubMenu> subMenus;

    public MenuWrapper(Context context, T wrappedObject) {
        super(wrappedObject);
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof h7) {
            h7 supportMenuItem = (h7) menuItem;
            if (this.menuItems == null) {
                this.menuItems = new e4<>();
            }
            // Looked up by the original item; a miss builds and stores a wrapper, so later calls
            // reuse it.
            MenuItem wrappedMenuItem = this.menuItems.get(menuItem);
            if (wrappedMenuItem == null) {
                wrappedMenuItem = x1.a(this.context, supportMenuItem);
                this.menuItems.put(supportMenuItem, wrappedMenuItem);
            }

            return wrappedMenuItem;
        }

        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof i7) {
            i7 supportSubMenu = (i7) subMenu;
            if (this.subMenus == null) {
                this.subMenus = new e4<>();
            }

            SubMenu wrappedSubMenu = this.subMenus.get(supportSubMenu);
            if (wrappedSubMenu == null) {
                wrappedSubMenu = x1.a(this.context, supportSubMenu);
                this.subMenus.put(supportSubMenu, wrappedSubMenu);
            }

            return wrappedSubMenu;
        }

        return subMenu;
    }

    /**
     * Drops every cached wrapper whose original item is in groupId; removing through the key-set
     * iterator changes the map without a ConcurrentModificationException.
     */
    public final void removeGroup(int groupId) {
        if (this.menuItems == null) {
            return;
        }

        Iterator<h7> iterator = this.menuItems.keySet().iterator();

        while (iterator.hasNext()) {
            MenuItem existingItem = iterator.next();

            if (groupId == existingItem.getGroupId()) {
                iterator.remove();
            }
        }
    }

    /**
     * Empties both caches but keeps the maps, so later wraps reuse them.
     */
    public final void clearMenus() {
        if (this.menuItems != null) {
            this.menuItems.clear();
        }

        if (this.subMenus != null) {
            this.subMenus.clear();
        }
    }

    /**
     * Drops only the first cached item with this id, because the loop breaks after one removal.
     */
    public final void removeItem(int id) {
        if (this.menuItems == null) {
            return;
        }

        Iterator<h7> iterator = this.menuItems.keySet().iterator();

        while (iterator.hasNext()) {
            MenuItem existFor = iterator.next();

            if (id == existFor.getItemId()) {
                iterator.remove();
                break;
            }
        }
    }
}

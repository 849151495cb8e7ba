// Stand-in for androidx.appcompat.view.menu.MenuItemWrapperICS (renamed): a platform MenuItem over a support item,
// handing each call on; its submenu comes wrapped and its click listener is told about this wrapper.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class MenuItemWrapper extends MenuWrapper<h7> implements MenuItem {

    public MenuItemWrapper(Context context, h7 item) {
        super(context, item);
    }

    @Override
    public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        w.setOnMenuItemClickListener(listener == null ? null : item -> listener.onMenuItemClick(this));
        return this;
    }

    @Override public int getItemId() { return w.getItemId(); }
    @Override public int getGroupId() { return w.getGroupId(); }
    @Override public int getOrder() { return w.getOrder(); }
    @Override public MenuItem setTitle(CharSequence a) { w.setTitle(a); return this; }
    @Override public MenuItem setTitle(int a) { w.setTitle(a); return this; }
    @Override public CharSequence getTitle() { return w.getTitle(); }
    @Override public MenuItem setTitleCondensed(CharSequence a) { w.setTitleCondensed(a); return this; }
    @Override public CharSequence getTitleCondensed() { return w.getTitleCondensed(); }
    @Override public MenuItem setIcon(Drawable a) { w.setIcon(a); return this; }
    @Override public MenuItem setIcon(int a) { w.setIcon(a); return this; }
    @Override public Drawable getIcon() { return w.getIcon(); }
    @Override public MenuItem setIntent(Intent a) { w.setIntent(a); return this; }
    @Override public Intent getIntent() { return w.getIntent(); }
    @Override public MenuItem setShortcut(char a, char b) { w.setShortcut(a, b); return this; }
    @Override public MenuItem setNumericShortcut(char a) { w.setNumericShortcut(a); return this; }
    @Override public char getNumericShortcut() { return w.getNumericShortcut(); }
    @Override public MenuItem setAlphabeticShortcut(char a) { w.setAlphabeticShortcut(a); return this; }
    @Override public char getAlphabeticShortcut() { return w.getAlphabeticShortcut(); }
    @Override public MenuItem setCheckable(boolean a) { w.setCheckable(a); return this; }
    @Override public boolean isCheckable() { return w.isCheckable(); }
    @Override public MenuItem setChecked(boolean a) { w.setChecked(a); return this; }
    @Override public boolean isChecked() { return w.isChecked(); }
    @Override public MenuItem setVisible(boolean a) { w.setVisible(a); return this; }
    @Override public boolean isVisible() { return w.isVisible(); }
    @Override public MenuItem setEnabled(boolean a) { w.setEnabled(a); return this; }
    @Override public boolean isEnabled() { return w.isEnabled(); }
    @Override public boolean hasSubMenu() { return w.hasSubMenu(); }
    @Override public SubMenu getSubMenu() { return wrapSubMenu(w.getSubMenu()); }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return w.getMenuInfo(); }
    @Override public void setShowAsAction(int a) { w.setShowAsAction(a); }
    @Override public MenuItem setShowAsActionFlags(int a) { w.setShowAsActionFlags(a); return this; }
    /**
     * A CollapsibleActionView is handed on as it is, while AppCompat wraps it first so the support
     * item can collapse and expand it.
     */
    @Override public MenuItem setActionView(View a) { w.setActionView(a); return this; }
    @Override public MenuItem setActionView(int a) { w.setActionView(a); return this; }
    @Override public View getActionView() { return w.getActionView(); }
    /**
     * The platform provider goes on unwrapped; AppCompat adapts it into a support provider and
     * unwraps it again in getActionProvider.
     */
    @Override public MenuItem setActionProvider(ActionProvider a) { w.setActionProvider(a); return this; }
    @Override public ActionProvider getActionProvider() { return w.getActionProvider(); }
    @Override public boolean expandActionView() { return w.expandActionView(); }
    @Override public boolean collapseActionView() { return w.collapseActionView(); }
    @Override public boolean isActionViewExpanded() { return w.isActionViewExpanded(); }
    /**
     * The listener goes on unwrapped, so its callbacks get the support item rather than this
     * wrapper, unlike the click listener above and AppCompat's version.
     */
    @Override public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener a) { w.setOnActionExpandListener(a); return this; }
}

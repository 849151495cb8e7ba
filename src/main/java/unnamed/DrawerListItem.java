/*
 * An entry of the drawer list (NavigationDrawerAdapter's element type).
 */
package unnamed;

public class DrawerListItem extends DrawerItem {
}

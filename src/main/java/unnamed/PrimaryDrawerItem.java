/*
 * A primary drawer entry.
 */
package unnamed;

public class PrimaryDrawerItem extends DrawerListItem {
}

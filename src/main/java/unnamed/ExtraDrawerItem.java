/*
 * An extra drawer entry (below the secondary ones).
 */
package unnamed;

public class ExtraDrawerItem extends DrawerListItem {
}

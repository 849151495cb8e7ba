/*
 * A secondary drawer entry.
 */
package unnamed;

public class SecondaryDrawerItem extends DrawerListItem {
}

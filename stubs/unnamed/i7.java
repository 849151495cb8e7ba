// Stand-in for androidx.core.internal.view.SupportSubMenu (obfuscated name i7).
package unnamed;

import android.view.SubMenu;

public interface i7 extends SubMenu {
}

// Stand-in for androidx.core.internal.view.SupportMenuItem (obfuscated name h7).
package unnamed;

import android.view.MenuItem;

public interface h7 extends MenuItem {
}

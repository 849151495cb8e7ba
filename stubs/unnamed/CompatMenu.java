// Stand-in for androidx.core.internal.view.SupportMenu (renamed).
package unnamed;

import android.view.Menu;

public interface CompatMenu extends Menu {
}

// Stand-in for androidx.fragment.app.FragmentManager (beginTransaction obfuscated as a()), over android.app.FragmentManager.
package unnamed;

import android.app.FragmentManager;

import androidx.fragment.app.Fragment;

public class FragmentManagerRef {

    final FragmentManager manager;

    public FragmentManagerRef(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransactionCompat a() {
        return beginTransaction();
    }

    public FragmentTransactionCompat beginTransaction() {
        return new FragmentTransactionCompat(manager.beginTransaction());
    }

    /** The app's fragment (a Fragment) or the platform fragment found in the container. */
    public Object findFragmentById(int id) {
        return na.unwrap(manager.findFragmentById(id));
    }
}

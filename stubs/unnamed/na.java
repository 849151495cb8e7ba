// Stand-in for androidx.fragment.app.FragmentTransaction (obfuscated name na), over android.app.FragmentTransaction.
// Takes the app's fragments (androidx.fragment.app.Fragment, placed through its platform host) or platform fragments (dialogs).
package unnamed;

import android.app.Fragment;

public class na {

    final android.app.FragmentTransaction tx;

    na(android.app.FragmentTransaction tx) {
        this.tx = tx;
    }

    static Fragment wrap(Object fragment) {
        return fragment instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) fragment).host : (Fragment) fragment;
    }

    static Object unwrap(Fragment fragment) {
        return fragment instanceof androidx.fragment.app.Fragment.Host ? ((androidx.fragment.app.Fragment.Host) fragment).owner : fragment;
    }

    /** commit */
    public int a() {
        return tx.commit();
    }

    /** add */
    public na a(int containerId, Object fragment, String tag) {
        tx.add(containerId, wrap(fragment), tag);
        return this;
    }

    /** replace */
    public na b(int containerId, Object fragment) {
        tx.replace(containerId, wrap(fragment));
        return this;
    }

    /** addToBackStack */
    public na a(String name) {
        tx.addToBackStack(name);
        return this;
    }

    /** attach (after b, detach: the app's refresh of an added fragment, in order as AndroidX runs ops; the platform reorders them away) */
    public na a(Object fragment) {
        tx.setReorderingAllowed(false).attach(wrap(fragment));
        return this;
    }

    /** detach */
    public na b(Object fragment) {
        tx.detach(wrap(fragment));
        return this;
    }

    /** remove (the app takes a fragment out of its container before adding another there) */
    public na c(Object fragment) {
        tx.remove(wrap(fragment));
        return this;
    }
}

// Stand-in for androidx.fragment.app.FragmentTransaction under its plain member names; alias of na.
package unnamed;

public class FragmentTransaction extends na {

    FragmentTransaction(android.app.FragmentTransaction tx) {
        super(tx);
    }

    public int commit() {
        return a();
    }

    public na add(int containerId, Object fragment, String tag) {
        return a(containerId, fragment, tag);
    }

    public na replace(int containerId, Object fragment) {
        return b(containerId, fragment);
    }

    public na addToBackStack(String name) {
        return a(name);
    }

    public na remove(Object fragment) {
        return a(fragment);
    }

    public na hide(Object fragment) {
        return b(fragment);
    }

    public na show(Object fragment) {
        return c(fragment);
    }
}

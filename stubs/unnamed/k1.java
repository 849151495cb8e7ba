// Stand-in for androidx.appcompat.view.menu.BaseWrapper (obfuscated name k1): holds the wrapped object.
package unnamed;

public class k1<T> {

    public final T w;

    public k1(T wrapped) {
        if (wrapped == null) {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        w = wrapped;
    }
}

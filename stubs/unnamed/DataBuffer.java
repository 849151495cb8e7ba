// Stand-in for Play services DataBuffer<T>.
package unnamed;

import java.util.Iterator;

public interface DataBuffer<T> extends Iterable<T> {
    void close();

    int getCount();

    T get(int position);

    Iterator<T> iterator();
}

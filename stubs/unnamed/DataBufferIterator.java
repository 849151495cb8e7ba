// Stand-in for Play services DataBufferIterator<T>: walks the buffer by position.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Unlike Play services, this constructor does not reject a null buffer.
 */
public class DataBufferIterator<T> implements Iterator<T> {
    private final DataBuffer<T> buffer;
    private int position = -1;

    public DataBufferIterator(DataBuffer<T> buffer) { this.buffer = buffer; }

    @Override
    public boolean hasNext() { return position < buffer.getCount() - 1; }

    @Override
    public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        return buffer.get(++position);
    }
}

/*
 * A base for buffers that read from a DataHolder. Count and close both cope with a null holder,
 * and iteration goes through a DataBufferIterator over this buffer.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

/**
 * A {@link DataBuffer} backed by a {@link DataHolder}.
 */
public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {

    public final DataHolder dataHolder;

    /**
     * Create a DataBuffer.
     *
     * @param dataHolder The data holder.
     */
    public AbstractDataBuffer(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Closes the underlying data holder, if there is one.
     */
    @Override
    public void close() {
        if (dataHolder != null) {
            dataHolder.close();
        }
    }

    @Override
    public int getCount() {
        // A null holder counts as an empty buffer.
        return dataHolder == null ? 0 : dataHolder.i;
    }

    @Override
    public Iterator<T> iterator() {
        return new DataBufferIterator<>(this);
    }
}

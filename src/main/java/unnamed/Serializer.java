/*
 * Generic contract: implementations may throw IOException when a value can't be written.
 */
package unnamed;

import java.io.IOException;

/**
 * Converts a value to bytes.
 */
public interface Serializer<T>{

    public byte[] serialize(T data) throws IOException;


}

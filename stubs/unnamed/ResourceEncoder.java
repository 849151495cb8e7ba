/* Stand-in for Glide 3's ResourceEncoder (renamed in this code): an Encoder of resources. */
package unnamed;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}

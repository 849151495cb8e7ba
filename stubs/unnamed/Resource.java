/* Stand-in for Glide 3's Resource (renamed in this code): a loaded value that can be recycled. */
package unnamed;

public interface Resource<Z> {
    Z get();

    void recycle();
}

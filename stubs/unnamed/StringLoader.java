/* Stand-in for Glide 3's FileDescriptorModelLoader (renamed in this code). */
package unnamed;

import android.os.ParcelFileDescriptor;

public interface StringLoader<T> extends ModelLoader<T, ParcelFileDescriptor> {
}

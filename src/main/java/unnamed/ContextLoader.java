/*
 * Loads a value of type T from an application Context.
 */
package unnamed;

import android.content.Context;

public interface ContextLoader<T> {
  T load(Context appContext, ContextValueLoader<T> c) throws Exception;
}

/*
 * A cache of resources keyed by CacheKey, with clearing, level-based trimming and a single
 * completion callback.
 */
package unnamed;

public interface RequestCache {
   Resource<?> load(CacheKey key);

   Resource<?> put(CacheKey key, Resource<?> resource);

   void clear();

   void trim(int level);

   void setCallback(Callback callback);

   public interface Callback {
      void onComplete(Resource<?> resource);
   }
}

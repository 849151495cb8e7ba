/* Stand-in for Glide 3's ModelLoader (obfuscated name kl): a(model, width, height) = getResourceFetcher. */
package unnamed;

public interface kl<T, Y> {
    mj<Y> a(T model, int width, int height);
}

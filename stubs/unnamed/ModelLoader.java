/* Stand-in for Glide 3's ModelLoader (renamed in this code): gives the fetcher for a model. */
package unnamed;

public interface ModelLoader<T, Y> {
    DataFetcher<Y> getResourceFetcher(T model, int width, int height);
}

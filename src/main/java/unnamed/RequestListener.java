/*
 * Callbacks for a load that fails or succeeds, each given the model, the target and a
 * first-resource flag, and each returning a boolean.
 */
package unnamed;

public interface RequestListener<T, R> {
    boolean onLoadFailed(Exception exception, T model, vp<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, vp<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}

/* Stand-in for Glide's Target (obfuscated name vp), the target type RequestListener is given. */
package unnamed;

public interface vp<R> {
}

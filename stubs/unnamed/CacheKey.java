/* Stand-in for Glide 3's Key (renamed in this code), the key type of RequestCache. */
package unnamed;

public interface CacheKey {
}

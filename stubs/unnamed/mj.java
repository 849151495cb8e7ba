/* Stand-in for Glide 3's DataFetcher (obfuscated name mj). */
package unnamed;

public interface mj<T> extends DataFetcher<T> {
}

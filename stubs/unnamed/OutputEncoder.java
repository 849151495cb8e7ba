/* Stand-in for Glide 3's Encoder (another renamed copy), implemented by EmptyEncoder. */
package unnamed;

public interface OutputEncoder<T> extends Encoder<T> {
}

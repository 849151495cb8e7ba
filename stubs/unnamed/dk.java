/* Stand-in for Glide 3's Resource (obfuscated name dk), passed through by IdentityTransformer. */
package unnamed;

public interface dk<Z> {
}

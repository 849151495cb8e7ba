// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated name).
package unnamed;

public class o50 extends ExtractorsFactory {
}

// Stand-in for ExoPlayer's DefaultExtractorsFactory (renamed).
package unnamed;

public class ExtractorsFactory {
}

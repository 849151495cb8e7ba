/* Stand-in for Glide 3's GIF resource type (renamed in this code); only used as a type here. */
package unnamed;

public class GifData {
}

// Stand-in for ExoPlayer's ParserException (obfuscated name).
package unnamed;

import java.io.IOException;

public class h20 extends IOException {
}

// Stand-in for Apache HttpCore's Consts (renamed): the UTF-8 charset.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset utf8 = StandardCharsets.UTF_8;
}

// Stand-in for Apache HttpCore's Args (obfuscated): a(value, name) = notNull.
package unnamed;

import org.apache.http.util.Args;

public class cx1 {
    public static <T> T a(T value, String name) {
        return Args.notNull(value, name);
    }
}

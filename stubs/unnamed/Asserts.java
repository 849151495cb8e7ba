// Stand-in for Apache HttpCore's Args (renamed, second copy): null and empty checks.
package unnamed;

import org.apache.http.util.Args;

public class Asserts {
    public static <T> T checkNotNull(T value, String name) {
        return Args.notNull(value, name);
    }

    public static <T extends CharSequence> T checkNotEmpty(T value, String name) {
        return Args.notEmpty(value, name);
    }
}

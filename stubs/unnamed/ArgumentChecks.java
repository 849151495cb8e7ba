// Stand-in for Apache HttpCore's Args (renamed): argument checks, handed on to org.apache.http.util.Args.
package unnamed;

import org.apache.http.util.Args;

public class ArgumentChecks {
    public static <T> T notNull(T value, String name) {
        return Args.notNull(value, name);
    }

    public static <T> T checkNotNull(T value, String name) {
        return Args.notNull(value, name);
    }

    public static void check(boolean expression, String message) {
        Args.check(expression, message);
    }
}

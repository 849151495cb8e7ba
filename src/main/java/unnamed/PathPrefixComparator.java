/*
 * Compares items by path after normalizing each one to end in a slash, so that a deeper path sorts
 * ahead of any path it extends.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders items so that a path sorts before the shorter paths it starts with.
 */
public class PathPrefixComparator implements Serializable, Comparator<PathItem> {

    @Override
    public int compare(PathItem o1, PathItem o2) {
        String p1 = normalizePath(o1);
        String p2 = normalizePath(o2);

        if (p1.equals(p2)) {
            // Same path, so return 0.
            return 0;
        } else if (p1.startsWith(p2)) {
            // o2's path is a prefix of o1's, so o1 comes first.
            return -1;
        } else if (p2.startsWith(p1)) {
            // o1's path is a prefix of o2's, so o2 comes first.
            return 1;
        }
        // Unrelated paths are treated as equal.
        return 0;
    }

    /**
     * Null becomes /, and a trailing slash is added. So /a and /ab are unrelated (as /a/ and /ab/)
     * and compare as 0, while /a/b sorts before /a because /a/b/ starts with /a/.
     */
    public final String normalizePath(PathItem item) {
        String p = item.getPath();
        if (p == null) {
            p = "/";
        }
        if (!p.endsWith("/")) {
            p += "/";
        }
        return p;
    }

}

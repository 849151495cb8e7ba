/* Stand-in for jsoup's StringUtil (obfuscated name u82): a(s) = isBlank. */
package unnamed;

import org.jsoup.internal.StringUtil;

public class u82 {
    public static boolean a(String s) {
        return StringUtil.isBlank(s);
    }
}

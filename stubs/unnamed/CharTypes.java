// Stand-in for Apache HttpCore's HTTP.isWhitespace (renamed).
package unnamed;

public class CharTypes {
    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }
}

// Stand-in for Apache HttpCore's CharArrayBuffer (renamed): a growable char buffer.
package unnamed;

import org.apache.http.protocol.HTTP;

public class TextBuffer {
    private final StringBuilder chars;

    public TextBuffer(int capacity) {
        chars = new StringBuilder(capacity);
    }

    public void append(String s) {
        chars.append(s == null ? "null" : s);
    }

    public void append(char ch) {
        chars.append(ch);
    }

    public char charAt(int i) {
        return chars.charAt(i);
    }

    public int length() {
        return chars.length();
    }

    public void ensureCapacity(int required) {
        chars.ensureCapacity(chars.length() + required);
    }

    public void clear() {
        chars.setLength(0);
    }

    public String substring(int begin, int end) {
        return chars.substring(begin, end);
    }

    public String substringTrimmed(int begin, int end) {
        while (begin < end && HTTP.isWhitespace(chars.charAt(begin))) begin++;
        while (end > begin && HTTP.isWhitespace(chars.charAt(end - 1))) end--;
        return chars.substring(begin, end);
    }

    @Override
    public String toString() {
        return chars.toString();
    }
}

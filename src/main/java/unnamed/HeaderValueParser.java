/*
 * Parses a header-style value such as `a=1; q=2, b` into HeaderElement elements, each with a name, an
 * optional value and optional parameters. parseHeaderElements copies the string into a CharArrayBuffer,
 * sets a ParserCursor over the whole of it and hands both to a resolver, which is DEFAULT when none
 * is given. resolveAll calls resolve until the cursor reaches the end. Each resolve reads one
 * name/value pair and, unless that pair ended at a comma, reads ';'-separated parameters up to the
 * next comma. The cursor is the only shared state, and every method advances it past what it
 * consumed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.ParserCursor;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;

public class HeaderValueParser implements ResourceResolver {
    public static final HeaderValueParser DEFAULT;
    public static final char[] DELIMITERS;

    static {
        new HeaderValueParser();
        DEFAULT = new HeaderValueParser();
        DELIMITERS = new char[]{';', ','};
    }

    /**
     * Linear scan over the array; a null array returns false.
     */
    public static boolean isOneOf(char ch, char[] chars) {
        boolean found = false;
        if (chars != null) {
            int length = chars.length;
            int i = 0;
            while (i < length) {
                if (ch == chars[i]) {
                    found = true;
                    break;
                }
                i++;
            }
        }
        return found;
    }

    /**
     * A null value fails Args.notNull; a null resolver is replaced by DEFAULT.
     */
    public static HeaderElement[] parseHeaderElements(String value, ResourceResolver resourceResolver) throws ParseException {
        Args.notNull(value, "Value");
        CharArrayBuffer buffer = new CharArrayBuffer(value.length());
        buffer.append(value);
        ParserCursor cursor = new ParserCursor(0, value.length());
        if (resourceResolver == null) {
            resourceResolver = DEFAULT;
        }
        return resourceResolver.resolveAll(buffer, cursor);
    }

    /**
     * Reads the name up to '=' or a delimiter. A value is read only after '='; otherwise the value
     * is null. Inside double quotes, delimiters do not end the value, and a backslash escapes the
     * next character.
     */
    public NameValuePair parseNameValuePair(CharArrayBuffer buffer, ParserCursor cursor, char[] delimiters) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        int pos = cursor.getPos();
        int nameStart = cursor.getPos();
        int upper = cursor.getUpperBound();
        boolean terminated = false;
        while (pos < upper) {
            char ch = buffer.charAt(pos);
            if (ch == '=') {
                break;
            } else if (isOneOf(ch, delimiters)) {
                terminated = true;
                break;
            } else {
                pos++;
            }
        }
        String name;
        // Reaching the end without '=' or a delimiter means a bare name such as "b", with a null
        // value.
        if (pos == upper) {
            name = buffer.substringTrimmed(nameStart, upper);
            terminated = true;
        } else {
            name = buffer.substringTrimmed(nameStart, pos);
            // Steps over the '=' or the delimiter that stopped the scan. After a delimiter, the
            // cursor is set just past it further down.
            pos++;
        }
        String value;
        if (!terminated) {
            // whether the value ended at a delimiter rather than at the end of the buffer
            boolean delimiterFound = true;
            int valueEnd = pos;
            boolean escaped = false;
            boolean quoted = false;
            while (true) {
                if (valueEnd >= upper) {
                    delimiterFound = false;
                    break;
                }
                char ch = buffer.charAt(valueEnd);
                if (ch == '\"' && !escaped) {
                    quoted = !quoted;
                }
                if (!quoted && !escaped && isOneOf(ch, delimiters)) {
                    break;
                }
                // The escaped flag is set only by a backslash inside quotes and is cleared by the
                // very next character, so `\"` does not close a quoted run.
                if (escaped || !quoted || ch != '\\') {
                    escaped = false;
                } else {
                    escaped = true;
                }
                valueEnd++;
            }
            int valueStart = pos;
            while (valueStart < valueEnd && HTTP.isWhitespace(buffer.charAt(valueStart))) {
                valueStart++;
            }
            int trimmedEnd = valueEnd;
            while (trimmedEnd > valueStart && HTTP.isWhitespace(buffer.charAt(trimmedEnd - 1))) {
                trimmedEnd--;
            }
            // Surrounding quotes are stripped only when both ends are quotes and at least two
            // characters remain. A lone `"` is kept, and inner backslashes are kept as they are.
            if (trimmedEnd - valueStart >= 2 && buffer.charAt(valueStart) == '\"' && buffer.charAt(trimmedEnd - 1) == '\"') {
                valueStart++;
                trimmedEnd--;
            }
            value = buffer.substring(valueStart, trimmedEnd);
            // Stepping past the delimiter lets the next pair start after it. At the end of the
            // buffer the cursor stays at the upper bound, so atEnd becomes true.
            cursor.updatePos(delimiterFound ? valueEnd + 1 : valueEnd);
        } else {
            cursor.updatePos(pos);
            value = null;
        }
        return createNameValuePair(name, value);
    }

    public NameValuePair createNameValuePair(String name, String value) {
        return new BasicNameValuePair(name, value);
    }

    @Override
    public HeaderElement resolve(CharArrayBuffer buffer, ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        NameValuePair parseNameValue = parseNameValue(buffer, cursor);
        NameValuePair[] headerElementArr = null;
        // The character just before the cursor is the delimiter the pair consumed. A comma closes
        // the element; a ';' means parameters follow. At the end, the parameter array stays null
        // rather than empty.
        if (!(cursor.atEnd() || buffer.charAt(cursor.getPos() - 1) == ',')) {
            headerElementArr = parseParameters(buffer, cursor);
        }
        return createHeaderElement(parseNameValue.getName(), parseNameValue.getValue(), headerElementArr);
    }

    public HeaderElement createHeaderElement(String name, String value, NameValuePair[] headerElementArr) {
        return new BasicHeaderElement(name, value, headerElementArr);
    }

    @Override
    public HeaderElement[] resolveAll(CharArrayBuffer buffer, ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        ArrayList arrayList = new ArrayList();
        while (!cursor.atEnd()) {
            HeaderElement resolve = resolve(buffer, cursor);
            // Drops elements with an empty name and a null value, such as those produced by ",,"
            // or a trailing comma. Each resolve consumes at least one character, so the loop
            // always advances.
            if (resolve.getName().length() == 0 && resolve.getValue() == null) {
                continue;
            }
            arrayList.add(resolve);
        }
        return (HeaderElement[]) arrayList.toArray(new HeaderElement[arrayList.size()]);
    }

    public NameValuePair parseNameValue(CharArrayBuffer buffer, ParserCursor cursor) {
        return parseNameValuePair(buffer, cursor, DELIMITERS);
    }

    /**
     * Trace for `a=1; q=2, b`: after "a=1;" this skips the space, reads q=2, and stops because the
     * char before the cursor is ','. The next resolve then reads the bare name b.
     */
    public NameValuePair[] parseParameters(CharArrayBuffer buffer, ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        int pos = cursor.getPos();
        int upper = cursor.getUpperBound();
        while (pos < upper && HTTP.isWhitespace(buffer.charAt(pos))) {
            pos++;
        }
        cursor.updatePos(pos);
        if (cursor.atEnd()) {
            return new NameValuePair[0];
        }
        ArrayList arrayList = new ArrayList();
        while (true) {
            arrayList.add(parseNameValue(buffer, cursor));
            if (buffer.charAt(cursor.getPos() - 1) == ',') {
                break;
            } else if (cursor.atEnd()) {
                break;
            }
        }
        return (NameValuePair[]) arrayList.toArray(new NameValuePair[arrayList.size()]);
    }
}

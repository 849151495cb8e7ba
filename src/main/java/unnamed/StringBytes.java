/*
 * Encodes strings to bytes, either as UTF-8 through Consts.UTF_8 or with a named charset that
 * falls back to the platform default.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.apache.http.Consts;
import org.apache.http.util.Args;

/**
 * Low-level conversion from strings to bytes.
 */
public final class StringBytes {


    /**
     * Converts a string to bytes using {@link Consts#UTF_8}.
     *
     * @param input     the string to convert
     *
     * @return  bytes representing an encoded {@code String}.
     */
    public static byte[] toUtf8Bytes(final String input) {
        Args.notNull(input, "Input");

        try {
            // The charset is passed by name, which brings in the checked
            // UnsupportedEncodingException; if it occurs, an Error is thrown instead of returning.
            return input.getBytes(Consts.UTF_8.name());
        } catch (UnsupportedEncodingException uee) {
            throw new Error("ASCII not supported");
        }
    }

    /**
     * Converts a String to bytes using the given charset.
     *
     * @param input   the string to convert
     * @param charSet the name of the charset to use
     *
     * @return the result of converting the string; the platform default
     *         charset is used if the given one is not supported
     */
    public static byte[] toBytes(final String input, final String charSet) {
        Args.notNull(input, "Input");
        Args.notEmpty(charSet, "Charset");

        try {
            // An unsupported charset name, such as a misspelt one, does not fail; it produces
            // bytes in the platform default charset.
            return input.getBytes(charSet);
        } catch (final UnsupportedEncodingException e) {
            return input.getBytes(); // fall back to the platform default charset
        }
    }

}

package unnamed;

import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

/**
 * Reads headers from a text buffer.
 */
public interface ResourceResolver
{
	/**
	 * Reads one header from the source at the given position.
	 * 
	 * @param source The source buffer.
	 * @param relations The position to read from.
	 * @return The header that was read.
	 * @throws ParseException If the source cannot be read.
	 */
	HeaderElement resolve(final CharArrayBuffer source, final ParserCursor relations) throws ParseException;

    /**
	 * Reads all headers from the source at the given position.
	 *
	 * @param source The source buffer.
	 * @param relations The position to read from.
	 * @return The headers that were read.
	 * @throws ParseException If the source cannot be read.
	 */
	HeaderElement[] resolveAll(final CharArrayBuffer source, final ParserCursor relations) throws ParseException;
}

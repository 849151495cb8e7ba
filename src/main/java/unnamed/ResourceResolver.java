package unnamed;

import org.apache.http.message.ParserCursor;
import org.apache.http.ParseException;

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
	Header resolve(final TextBuffer source, final ParserCursor relations) throws ParseException;

    /**
	 * Reads all headers from the source at the given position.
	 *
	 * @param source The source buffer.
	 * @param relations The position to read from.
	 * @return The headers that were read.
	 * @throws ParseException If the source cannot be read.
	 */
	Header[] resolveAll(final TextBuffer source, final ParserCursor relations) throws ParseException;
}

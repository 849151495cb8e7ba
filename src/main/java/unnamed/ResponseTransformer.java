/*
 * Contract for formatting either a RequestLine or a Group into a TextBuffer (LineFormatter implements it).
 */
package unnamed;

public interface ResponseTransformer {

    TextBuffer formatRequestLine(TextBuffer response, RequestLine requestLine);

    TextBuffer formatHeader(TextBuffer request, Group requestResponse);
}

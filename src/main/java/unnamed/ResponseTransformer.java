/*
 * Contract for producing a LineBuffer from another, given either a RequestLine or a Group.
 */
package unnamed;

public interface ResponseTransformer {

    LineBuffer transform(LineBuffer response, RequestLine requestLine);

    LineBuffer transform(LineBuffer request, Group requestResponse);
}

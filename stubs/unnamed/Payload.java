// Stand-in for the buffer a pre-formatted header (ResponseSource = Apache FormattedHeader) carries.
package unnamed;

public class Payload extends TextBuffer {
    public Payload(int capacity) {
        super(capacity);
    }
}

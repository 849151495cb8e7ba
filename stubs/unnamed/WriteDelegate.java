// Stand-in for the pooled entry DelegatingSession writes through (Apache HttpClient): its connection,
// its state and the write/flush calls.
package unnamed;

import java.io.IOException;

public abstract class WriteDelegate {
    public SocketConnection manager;
    public State state;

    public interface State {
        OutputData snapshot();
    }

    public abstract void write(Object message);

    public abstract void write(OutputData output, KeyValueStore body, ValueStore footer) throws IOException;

    public abstract void write(KeyValueStore body, ValueStore footer) throws IOException;

    public abstract void write(boolean flag, ValueStore footer) throws IOException;

    public abstract void flush() throws IOException;
}

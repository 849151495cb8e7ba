/*
 * Routes every send and output request of a ManagedConnection through a WriteDelegate held in a
 * volatile field. Each operation reads the field once into a local. It rejects the call with
 * ClosedException when the session is terminated or the delegate is gone, and otherwise forwards
 * to the matching write method. resetConnection clears the delegate before the superclass reset,
 * so later sends fail instead of writing. close and shutdown flush whatever delegate remains and
 * then act on the connection from getConnection.
 */
package unnamed;

import java.io.IOException;

/**
 * Abstract base class for sessions that write through a delegate.
 * The low-level IO operations are implemented in terms of
 * delegate operations.
 */
@Deprecated
public abstract class DelegatingSession extends ManagedConnection {

    /** The delegate for writing; cleared when the connection is reset. */
    public volatile WriteDelegate delegate;

    /**
     * Creates a new session.
     *
     * @param mconn     the underlying connection configuration
     * @param delegate  the delegate for writing, must not be {@code null}
     */
    public DelegatingSession(final ConnectionConfig mconn,
                                final WriteDelegate delegate) {
        // The manager is read from the delegate before the field is assigned, so a null delegate
        // fails here with a NullPointerException.
        super(mconn, delegate.manager);
        this.delegate = delegate;
    }

    /**
     * Obtains the current delegate.
     *
     * @return  the current delegate for writing, or {@code null}
     *          if this session has been {@link #resetConnection reset}
     */
    @Deprecated
    public WriteDelegate getDelegate() {
        return this.delegate;
    }

    /**
     * Checks the status of this session and the given delegate.
     * Throws an exception if either is invalid.
     *
     * @param dlgt      delegate to check
     */
    public void checkDelegate(final WriteDelegate dlgt) {

        if (isTerminated() || dlgt == null)
            throw new ClosedException();
    }

    @Override
    public void send(final Object msg) {
        // Because the volatile field is read only once, a concurrent resetConnection cannot null
        // the delegate between the check and the write; the call completes on the delegate it saw.
        final WriteDelegate done = getDelegate();
        checkDelegate(done);

        done.write(msg);
    }

    @Override
    public void send(final OutputData output,
                     final KeyValueStore body,
                     final ValueStore footer) throws IOException {
        final WriteDelegate done = getDelegate();
        checkDelegate(done);

        done.write(output, body, footer);
    }

    @Override
    public void send(final KeyValueStore body, final ValueStore footer)
            throws IOException {
        final WriteDelegate done = getDelegate();
        checkDelegate(done);

        done.write(body, footer);
    }

    @Override
    public void send(final boolean io, final ValueStore mBuilder)
            throws IOException {
        final WriteDelegate done = getDelegate();
        checkDelegate(done);

        done.write(io, mBuilder);
    }

    @Override
    public void close() throws IOException {
        // flush the delegate, if there is one
        final WriteDelegate done = getDelegate();
        // Flushing comes first so buffered output reaches the connection before it is closed; with
        // no delegate, only the connection is closed.
        if (done != null) done.flush();

        // then close the underlying connection, if still present
        final ShutdownTarget mconn = getConnection();
        if (mconn != null)
            mconn.close();
    }

    @Override
    public OutputData getOutput() {
        final WriteDelegate done = getDelegate();
        checkDelegate(done);

        // A delegate with no state yields null rather than an empty snapshot.
        return (done.state == null) ? null : done.state.snapshot();
    }

    @Override
    public synchronized void resetConnection() {
        // Cleared before the superclass reset, so any send that checks afterwards sees null and
        // throws ClosedException.
        this.delegate = null;
        super.resetConnection();
    }

    @Override
    public void shutdown() throws IOException {
        // flush the delegate, if there is one
        final WriteDelegate done = getDelegate();
        if (done != null) done.flush();

        // then shut down the underlying connection, if still present
        final ShutdownTarget mconn = getConnection();
        if (mconn != null)
            mconn.shutdown();
    }
}

/*
 * Wraps a SocketConnection on behalf of a ConnectionConfig manager, forwarding I/O and attribute
 * calls to it. It tracks whether the connection may be reused, whether it has been handed back,
 * and how long it may stay idle. Every forwarding call reads the volatile connection field once
 * and runs ensureOpen on that snapshot, so a concurrent reset or termination yields
 * ClosedException rather than a NullPointerException. Header and entity transfers clear the
 * reusable flag, and only markReusable sets it again, so it must come after an exchange finishes.
 * abortConnection and releaseConnection are synchronized and idempotent through the terminated
 * flag.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

@Deprecated
public abstract class ManagedConnection
        implements ClientConnection, KeyValueStore {


    public final ConnectionConfig          manager;
    /**
     * Volatile so that reads outside the synchronized methods see the null written by
     * resetConnection; null means the wrapper is detached.
     */
    public volatile SocketConnection       connection;

    public volatile boolean             reusable;
    public volatile boolean             terminated;
    /**
     * Holds Long.MAX_VALUE until setIdleDuration runs, then a millisecond duration or -1. It is
     * passed as-is, with MILLISECONDS, to the manager on release.
     */
    public volatile long                idleDeadline;

    /**
     * Creates new instance of ManagedConnection.
     *
     * @param manager the connection manager
     * @param conn    the underlying connection
     */
    public ManagedConnection(final ConnectionConfig manager,
                                   final SocketConnection conn) {
        super();
        this.manager = manager;
        this.connection = conn;
        this.reusable = false;
        this.terminated = false;
        this.idleDeadline = Long.MAX_VALUE;
    }

    @Override
    public Object get(final String id) {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        // Attributes are delegated only when the wrapped connection is itself a KeyValueStore;
        // otherwise reads yield null and writes are dropped.
        if (conn instanceof KeyValueStore) {
            return ((KeyValueStore) conn).get(id);
        }
        else {
            return null;
        }
    }

    @Override
    public void setSocketTimeout(int timeout) {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        conn.setSocketTimeout(timeout);
    }

    /**
     * Sets the idle duration, this connection shall be kept alive.
     * The connection will not be reused beyond the given interval.
     *
     * @param duration the idle time
     *     or {@code 0} or negative for no limit
     * @param unit     the unit in which the duration is specified
     */
    @Override
    public void setIdleDuration(final long duration, final TimeUnit unit) {
        // Example: 30 SECONDS stores 30000. A duration of 0 or less stores -1 and ignores the
        // unit.
        this.idleDeadline = (duration > 0) ? unit.toMillis(duration) : -1;
    }

    @Override
    public void sendRequestEntity(final EntityRequest request) throws SdkException,
    IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        // The flag is cleared before sending, so a failure mid-transfer still leaves the
        // connection non-reusable.
        this.markNotReusable();
        conn.sendRequestEntity(request);
    }

    public final void ensureOpen(SocketConnection conn) throws ClosedException {
        if(isTerminated() || conn == null) throw new ClosedException();
    }

    @Override
    public void sendRequestHeader(final OutgoingRequest response) throws SdkException,
    IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        this.markNotReusable();
        conn.sendRequestHeader(response);
    }

    @Override
    public void put(final String id, final Object obj) {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        if (conn instanceof KeyValueStore) {
            ((KeyValueStore) conn).put(id, obj);
        }
    }

    @Override
    public void receiveResponseEntity(final ExtensionInputStream request) throws SdkException,
    IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        this.markNotReusable();
        conn.receiveResponseEntity(request);
    }

    @Override
    public boolean isResponseAvailable(final int timeout) throws IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        return conn.isResponseAvailable(timeout);
    }

    /**
     * Terminates this connection: shuts it down and hands it back to the manager.
     */
    @Override
    public  synchronized void abortConnection() {
        // The terminated check makes a second abort, or an abort after release, a no-op, so the
        // manager gets the connection back only once.
        if (this.terminated) {
            return;
        }

        this.terminated = true;

        markNotReusable();
        try {
            // Shutdown errors are ignored so that the connection is still returned to the manager.
            shutdown();
        } catch (IOException ignore) {
        }
        this.manager.releaseConnection(this, this.idleDeadline, TimeUnit.MILLISECONDS);
    }

    /**
     * Releases this connection back to the manager without shutting it down.
     */
    @Override
    public  synchronized void releaseConnection() {
        if (this.terminated) {
            return;
        }

        this.terminated = true;
        // Unlike abortConnection, this neither shuts the connection down nor clears the reusable
        // flag, so the flag keeps whatever the last exchange or markReusable left.
        this.manager.releaseConnection(this, this.idleDeadline, TimeUnit.MILLISECONDS);
    }

    /**
     * Resets internal state of the managed connection.
     */

    public synchronized void resetConnection() {
        // After this, forwarding calls throw ClosedException because the connection is null,
        // isOpen reports false, and isStale reports true.
        this.connection = null;
        this.idleDeadline = Long.MAX_VALUE;
    }

    @Override
    public void flush() throws IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        conn.flush();
    }

    @Override
    public InetAddress getRemoteAddress() {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        return conn.getRemoteAddress();
    }

    @Override
    public boolean isOpen() {
        SocketConnection conn = getConnection();
        // Unlike the other accessors, isOpen does not throw on a missing connection; it answers
        // false and ignores the terminated flag.
        if (conn == null) {
            return false;
        }
        return conn.isOpen();
    }

    @Override
    public int getRemotePort() {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        return conn.getRemotePort();
    }

    @Override
    public ExtensionInputStream receiveResponseHeader() throws SdkException,
    IOException {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        this.markNotReusable();
        return conn.receiveResponseHeader();
    }

    @Override
    public void markReusable() {
        this.reusable = true;
    }

    public ConnectionConfig getManager() {
        return this.manager;
    }

    public SocketConnection getConnection() {
        return this.connection;
    }

    @Override
    public SSLSession getSSLSession() {
        SocketConnection conn = getConnection();
        this.ensureOpen(conn);
        // Returns null for an open wrapper whose socket has closed, and for any socket that is not
        // an SSLSocket.
        if (!isOpen()) {
            return null;
        }
        Socket socket = conn.getSocket();
        return (socket instanceof SSLSocket) ?
            ((SSLSocket) socket).getSession() : null;
    }

    @Override
    public void markNotReusable() {
        this.reusable = false;
    }

    @Override
    public boolean isStale() {
        // Terminated or detached wrappers are always reported stale without consulting the socket.
        if (isTerminated()) {
            return true;
        }
        SocketConnection conn = getConnection();
        if (conn == null) {
            return true;
        }
        return conn.isStale();
    }

    public boolean isReusable() {
        return this.reusable;
    }

    public boolean isTerminated() {
        return this.terminated;
    }

}

/*
 * Lets a BaseSocketFactory be used where a LegacySocketFactory is expected. Each legacy call is
 * turned into the matching delegate call, and equality and hash codes come from the delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Adaptor to use an {@link BaseSocketFactory} where a {@link LegacySocketFactory} is expected.
 */
@Deprecated
public class SocketFactoryWrapper implements LegacySocketFactory {
    public final BaseSocketFactory delegate;


    public SocketFactoryWrapper(final BaseSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket(
                               final Socket socket,
                               final InetSocketAddress remoteAddress,
                               final InetSocketAddress localAddress,
                               final LegacyMapType params)
        throws IOException, UnknownHostException,
               InterruptedTimeoutException  {
        // The host name is read from the InetSocketAddress. For an address built from a literal
        // IP, this may trigger a reverse lookup.
        final String target = remoteAddress.getHostName();
        final int port = remoteAddress.getPort();

        final InetAddress iaddr;
        final int iport;
        // Without a local address, the delegate gets a null local address and port 0, which leaves
        // the local binding to the delegate.
        if (localAddress != null) {
            iaddr = localAddress.getAddress();
            iport = localAddress.getPort();
        } else {
            iaddr = null;
            iport = 0;
        }

        return this.delegate.connectSocket(socket, target, port, iaddr, iport, params);
    }

    @Override
    public Socket createSocket(final LegacyMapType params)
        throws IOException {
        // The params argument is ignored. Only the delegate's no-argument createSocket is used.
        return this.delegate.createSocket();
    }

    @Override
    public boolean isValidSocket(final Socket socket)
            throws IllegalArgumentException {
        return this.delegate.isValidSocket(socket);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // A wrapper equals another wrapper with an equal delegate. It also equals any object that
        // its delegate considers equal.
        if (obj instanceof SocketFactoryWrapper) {
            SocketFactoryWrapper that = (SocketFactoryWrapper) obj;
            return this.delegate.equals(that.delegate);
        } else {
            return this.delegate.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Uses the delegate's hash, so the hash matches the delegate-based equality above.
        return this.delegate.hashCode();
    }

}

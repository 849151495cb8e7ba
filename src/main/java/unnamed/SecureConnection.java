/*
 * Connection type combining BaseConnection and ConnectionCallbacks that also exposes its
 * SSLSession.
 */
package unnamed;

import javax.net.ssl.SSLSession;

public interface SecureConnection extends BaseConnection, ConnectionCallbacks {

    SSLSession getSslSession();
}

// Stand-in for the VdoCipher player SDK's analytics transport.
package unnamed;

import java.net.MalformedURLException;

public interface Transport {
    void post(String url, String body) throws MalformedURLException;

    void post(String url, String body, CacheManager.SessionCallback callback) throws MalformedURLException;

    void close();
}

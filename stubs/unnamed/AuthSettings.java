// Stand-in for Apache HttpClient's RequestConfig (renamed): the preferred auth schemes.
package unnamed;

import java.util.Collection;

public interface AuthSettings {
    Collection<String> getTargetAuthSchemes();
}

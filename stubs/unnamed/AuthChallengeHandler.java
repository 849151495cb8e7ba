// Stand-in for Apache HttpClient's AuthenticationStrategyImpl (renamed): the challenge status and header name.
package unnamed;

import java.util.Collection;

public abstract class AuthChallengeHandler {
    public final int challengeCode;
    public final String headerName;

    public AuthChallengeHandler(int challengeCode, String headerName) {
        this.challengeCode = challengeCode;
        this.headerName = headerName;
    }

    public abstract Collection<String> getAuthenticateHeaders(AuthSettings settings);
}

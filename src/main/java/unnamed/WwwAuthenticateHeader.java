/*
 * Handles 401 challenges read from the WWW-Authenticate header. The auth schemes to use are taken
 * directly from the supplied settings.
 */
package unnamed;

import java.util.Collection;

/**
 * {@link AuthChallengeHandler} for status 401 and the "WWW-Authenticate" header.
 */
public class WwwAuthenticateHeader extends AuthChallengeHandler {

  static {
    // Creating an instance during class initialization runs the base constructor once. The
    // instance itself is discarded.
    new WwwAuthenticateHeader();
  }

  public WwwAuthenticateHeader() {
    // Binds this handler to status 401 and to the header name that carries the challenge.
    super(401, "WWW-Authenticate");
  }

  /**
   * {@inheritDoc}
   * <p/>
   * This implementation delegates to {@link AuthSettings#getTargetAuthSchemes()}.
   */
  @Override
  public Collection<String> getAuthenticateHeaders(final AuthSettings response) {
    return response.getTargetAuthSchemes();
  }

}

// Stand-in for the LinkedIn mobile SDK Scope.
package unnamed;

public class LinkedInScope {
    public static final String BASIC_PROFILE = "r_basicprofile";
    public static final String EMAIL_ADDRESS = "r_emailaddress";
    public final String[] permissions;

    private LinkedInScope(String... permissions) { this.permissions = permissions; }

    public static LinkedInScope build(String... permissions) { return new LinkedInScope(permissions); }
}

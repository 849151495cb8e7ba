// Stand-in for Apache HttpClient's SetCookie2-like setter (renamed): setEnabled.
package unnamed;

public interface MutableAttributes {
    void setEnabled(boolean enabled);
}

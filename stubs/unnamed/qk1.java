// Stand-in for Apache HttpCore's NameValuePair (obfuscated).
package unnamed;

public interface qk1 {
    String getName();

    String getValue();
}

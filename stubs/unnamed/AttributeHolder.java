// Stand-in for Apache HttpClient's CookieSpec (renamed) as AttributeRegistry implements it.
package unnamed;

public interface AttributeHolder {
}

// Stand-in for Apache HttpClient's CookieOrigin (renamed).
package unnamed;

public interface Response2 {
}

// Stand-in for Apache HttpCore's HeaderElement (obfuscated): name, value and parameters
// (a() = count, a(i), a(name), b() = all).
package unnamed;

public interface xj1 {
    String getName();

    String getValue();

    int a();

    qk1 a(int index);

    qk1 a(String name);

    qk1[] b();
}

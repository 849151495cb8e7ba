// Stand-in for Volley's RetryPolicy (obfuscated): a() = current timeout, b() = retry count, a(e) = retry or throw.
package unnamed;

public interface tg {
    int a();

    int b();

    void a(wg error) throws wg;
}

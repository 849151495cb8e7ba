// Stand-in for Volley's NetworkResponse (obfuscated name): a = status code, b = body bytes.
package unnamed;

public class mg extends NetworkResponse {
    public final int a;
    public final byte[] b;

    public mg(NetworkResponse r) {
        super(r.statusCode, r.data, r.headers);
        a = r.statusCode;
        b = r.data;
    }
}

// Stand-in for the Firebase measurement user attribute source (obfuscated): b = origin, c = name, d = timestamp, e = value.
package unnamed;

public class l11 {
    public String b;
    public String c;
    public long d;
    public Object e;
}

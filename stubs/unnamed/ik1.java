// Stand-in for org.apache.http.HttpRequest (obfuscated, parameter of the request processors).
package unnamed;

public interface ik1 extends CodedInputStream {
}

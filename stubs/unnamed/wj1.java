// Stand-in for org.apache.http.HttpResponse (obfuscated, result of TaskHandle.execute).
package unnamed;

public interface wj1 extends ExtensionInputStream {
}

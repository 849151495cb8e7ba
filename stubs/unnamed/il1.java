// Stand-in for the checked exception of TaskHandle.execute (Apache HttpClient, obfuscated).
package unnamed;

public class il1 extends java.io.IOException {
    public il1(String message) {
        super(message);
    }
}

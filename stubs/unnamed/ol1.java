// Stand-in for the checked exception of TaskHandle.validate (Apache HttpClient, obfuscated).
package unnamed;

public class ol1 extends Exception {
    public ol1(String message) {
        super(message);
    }
}

/*
 * Result of the root (SafetyNet) check: "TRUE" when the device counts as rooted, else "FALSE".
 */
package unnamed;

public interface RootStatusCallback {
    void onResult(String rooted);
}

package unnamed;

/**
 * An interface for getting a resultant string using a callback.
 */
public interface StringCallback {
    void onResult(String result);
}

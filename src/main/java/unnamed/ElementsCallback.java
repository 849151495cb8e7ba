/*
 * Callback with one no-argument refresh hook; each implementation decides what refreshing means.
 */
package unnamed;

public interface ElementsCallback {
    public void refresh();
}

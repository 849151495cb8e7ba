/* Stand-in for Glide 3's RequestCoordinator interface (renamed in this code). */
package unnamed;

public interface Coordinator {
    boolean canSetResource(LoadRequest request);

    boolean canNotifyStatusChanged(LoadRequest request);

    boolean isAnyResourceSet();

    void onRequestSuccess(LoadRequest request);
}

package unnamed;

/* Told when the soft keyboard opens or closes (ActivityUtils.setKeyboardVisibilityListener). */
public interface KeyboardVisibilityListener {

    void onVisibilityChanged(boolean isVisible);
}

package unnamed;

/* Told when the soft keyboard opens or closes (ActivityUtils.setKeyboardListener). */
public interface KeyboardListener {

    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}

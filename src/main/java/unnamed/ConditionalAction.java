/*
 * enabled starts false, so nothing runs until a caller sets the public field.
 */
package unnamed;

/**
 * Runs an action only while enabled.
 */
@Deprecated
public class ConditionalAction {
    public boolean enabled;

    public void executeIfEnabled(DeferredAction onSuccessActionTask) {
        if(enabled) {
            onSuccessActionTask.execute();
        }
    }
}

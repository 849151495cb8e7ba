// Stand-in for a deferred callback (renamed) run by ConditionalAction.
package unnamed;

public interface DeferredAction {
    void execute();
}

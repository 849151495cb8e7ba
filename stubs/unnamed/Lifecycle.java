// Stand-in for the Fabric Answers lifecycle event types (renamed).
package unnamed;

public class Lifecycle {
    public enum State { CREATE, START, RESUME, SAVE_INSTANCE_STATE, PAUSE, STOP, DESTROY }
}

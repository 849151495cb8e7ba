/*
 * Declares one run step that may throw IOException; NoOp does nothing.
 */
package unnamed;

import java.io.IOException;

public interface Task2 {
    void run()
            throws IOException;

    final class NoOp implements Task2 {
        @Override
        public void run() throws IOException {
            // noop
        }
    }
}

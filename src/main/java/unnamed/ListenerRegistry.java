/*
 * Lets OutputData listeners be added and removed.
 */
package unnamed;

public interface ListenerRegistry {
   void addListener(OutputData listener);

   void removeListener(OutputData listener);
}

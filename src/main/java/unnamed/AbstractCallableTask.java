/*
 * Base for tasks that also return a typed result when called.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class AbstractCallableTask<V> extends BaseTask implements Callable<V> {}

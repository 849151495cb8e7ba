/*
 * Minimal collection contract that adds items, tests for emptiness and returns all stored items.
 */
package unnamed;

import java.util.Collection;

public abstract interface ItemStore<T>
{
  public abstract void add(T paramT);
  
  public abstract boolean isEmpty();
  
  public abstract Collection<T> getItems();
}

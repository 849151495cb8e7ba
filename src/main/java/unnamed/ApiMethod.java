/*
 * Base for an operation run against an api object that reports back through a k51 of Boolean.
 */
package unnamed;

import android.os.RemoteException;

public abstract class ApiMethod<A extends dm0.c, L> {
  public abstract void execute(A api, k51<Boolean> transformer) throws RemoteException;

}

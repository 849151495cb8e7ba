/*
 * Runs a remote call and reports failures into a TaskSource as an ApiException built from a
 * Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall<T> extends BaseApiCall {
   public final TaskSource<T> taskSource;

   public TaskApiCall(int type, TaskSource<T> taskSource) {
      super(type);
      this.taskSource = taskSource;
   }

   public abstract void doExecute(CacheManager<?> manager) throws RemoteException;

   public void failWithStatus(Status status) {
      this.taskSource.setException(new ApiException(status));
   }

   /**
    * Every RemoteException fails the task. DeadObjectException, a subclass caught first, is also
    * rethrown so the caller learns the remote end died; other remote errors are absorbed after the
    * task is failed.
    */
   public final void run(CacheManager<?> manager) throws DeadObjectException {
      try {
         this.doExecute(manager);
      } catch (DeadObjectException e) {
         this.failWithStatus(toStatus(e));
         throw e;
      } catch (RemoteException e) {
         this.failWithStatus(toStatus(e));
      }

   }
}

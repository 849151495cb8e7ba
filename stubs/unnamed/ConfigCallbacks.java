// Stand-in for the Firebase Remote Config IConfigCallbacks AIDL interface (renamed), implemented by ConfigCallbacksStub.
package unnamed;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public interface ConfigCallbacks extends IInterface {
    void onBytesResult(Status status, byte[] bytes);

    void onDataResult(Status status, Map data);

    void onStatusResult(Status status);

    void onConfigResult(Status status, ConfigValue value);
}

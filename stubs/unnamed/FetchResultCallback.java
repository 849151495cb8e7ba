// Stand-in for the Firebase Remote Config callback base (renamed zzm): a fetch answer goes to onResult(Status, ConfigValue).
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public abstract class FetchResultCallback extends ConfigCallbacksStub implements ResultCallback {
    public abstract void onResult(Status status, ConfigValue value);

    @Override
    public void onConfigResult(Status status, ConfigValue value) { onResult(status, value); }

    @Override
    public void onResultData(Status status, ConfigValue value) { onResult(status, value); }

    @Override
    public void onBytesResult(Status status, byte[] bytes) { throw new UnsupportedOperationException(); }

    @Override
    public void onDataResult(Status status, Map data) { throw new UnsupportedOperationException(); }

    @Override
    public void onStatusResult(Status status) { throw new UnsupportedOperationException(); }

    @Override
    public void onResult(Status status) { throw new UnsupportedOperationException(); }

    @Override
    public void onResultMap(Status status, Map map) { throw new UnsupportedOperationException(); }

    @Override
    public void onResultBytes(Status status, byte[] bytes) { throw new UnsupportedOperationException(); }
}

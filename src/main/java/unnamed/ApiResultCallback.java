/*
 * Converts a fetched config response into a CacheResultImpl and hands it to the
 * BaseRequestHandler. The Status argument is not read; every field comes from the response object.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ApiResultCallback extends FetchResultCallback {

    public BaseRequestHandler callback;

    public ApiResultCallback(BaseRequestHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Status status, ConfigValue fetchedConfigResponse) {
        // Status codes 6502 and 6507 also pass on the throttle end time
        if(fetchedConfigResponse.getStatusCode() == 6502
                || fetchedConfigResponse.getStatusCode() == 6507){
            // The four-argument constructor is used here; all other codes build the result without
            // a throttle end time.
            callback.setResult(new CacheResultImpl(ResultHelpers.toStatus(fetchedConfigResponse.getStatusCode()), ResultHelpers.extractValues(fetchedConfigResponse), fetchedConfigResponse.getThrottleEndTime(), ResultHelpers.extractMetadata(fetchedConfigResponse)));
        }else{
            callback.setResult(new CacheResultImpl(ResultHelpers.toStatus(fetchedConfigResponse.getStatusCode()), ResultHelpers.extractValues(fetchedConfigResponse), ResultHelpers.extractMetadata(fetchedConfigResponse)));
        }
    }
}

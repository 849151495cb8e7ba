/*
 * Camera error callback of the face check: logs the error; a dead camera server is also
 * reported as an error log.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

public class CameraErrorCallback implements Camera.ErrorCallback {

    @Override
    public void onError(int error, Camera camera) {
        Log.e("CameraErrorCallback", error == Camera.CAMERA_ERROR_SERVER_DIED
                ? "Camera server died" : "Camera error: " + error);
    }
}

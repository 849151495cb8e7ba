/*
 * Converts dp to pixels, reads screen size and display rotation from the platform display metrics,
 * and works out camera preview settings. getDisplayRotation's degrees are meant to be passed to
 * getDisplayOrientation, which combines them with the sensor mount angle read through
 * Camera.getCameraInfo. roundOrientation snaps raw sensor angles to quarter turns with hysteresis,
 * and getOptimalPreviewSize scores the camera's sizes against the shorter screen side. All methods
 * are static and keep no state between calls.
 */
package com.evdavia.main.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.List;

/* Screen-size and camera-orientation helpers. */
public class UIUtils {

    public static int dpToPx(int dp) {
        // Uses the system resources' density and rounds to the nearest pixel, e.g. 8 dp at density
        // 2.75 gives 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // the given percentage of the screen height, in pixels
    public static int deviceSpecificHeight(Context context, int percent) {
        // Multiplies before dividing so the integer division only drops the final fraction, e.g.
        // 1920 px at 25 gives 480, and 1001 px at 10 gives 100.
        return getScreenHeight(context) * percent / 100;
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            // ROTATION_0 and any value not listed above both map to 0.
            default: return 0;
        }
    }

    // the camera display orientation for a display rotation, as the platform documents it
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: adds mount angle and rotation, then subtracts from 360 to undo the
            // mirrored preview, e.g. orientation 270 with degrees 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: subtracts the rotation, adding 360 to keep the result non-negative, e.g.
        // orientation 90 with degrees 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }

    // snaps a sensor orientation to a multiple of 90, keeping the previous one near the boundaries
    public static int roundOrientation(int orientation, int orientationHistory) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            // An unknown reading keeps the last snapped value, which may itself still be
            // ORIENTATION_UNKNOWN.
            return orientationHistory;
        }
        boolean change = orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN;
        if (!change) {
            int dist = Math.abs(orientation - orientationHistory);
            // Measures the shorter way round the circle and changes only past 50 degrees, e.g.
            // history 0 with reading 340 gives 20 and keeps 0, while reading 300 gives 60 and
            // changes.
            change = Math.min(dist, 360 - dist) >= 45 + 5;
        }
        // Adding 45 before the integer division rounds to the nearest quarter turn, e.g. 44 gives
        // 0, 46 gives 90, and 350 gives 360 % 360 = 0.
        return change ? ((orientation + 45) / 90 * 90) % 360 : orientationHistory;
    }

    // the preview size closest in ratio (then in height) to the target ratio
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null) {
            return null;
        }
        // The shorter of the two screen sides, so the choice is the same in portrait and
        // landscape.
        int targetHeight = Math.min(getScreenHeight(activity), activity.getResources().getDisplayMetrics().widthPixels);
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The ratio error is weighted by 10000, so a ratio off by 0.01 costs as much as 100 px
            // of height, e.g. 1280x720 against target 16/9 with targetHeight 1080 scores about 0 +
            // 360.
            double score = Math.abs((double) size.width / size.height - targetRatio) * 10000 + Math.abs(size.height - targetHeight);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        // Null when the list is empty; on equal scores the earlier size wins, because the
        // comparison is strict.
        return best;
    }
}

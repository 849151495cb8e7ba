/*
 * Runs a camera preview with face detection and finishes as soon as the camera reports at least
 * one face, setting QuizTitlePage.isFaceChecked on the way. The SurfaceHolder callbacks drive the
 * camera's life: surfaceCreated opens it and attaches the preview, surfaceChanged configures size,
 * focus and orientation and starts preview and detection, and surfaceDestroyed releases it. A
 * FaceOverlayView drawn above the preview receives the detected faces, and an orientation listener
 * keeps the overlay's rotation in step with device and display rotation.
 */
package com.evdavia.main.activities;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.utilities.UIUtils;
import com.evdavia.main.widgets.FaceOverlayView;

import java.util.List;

import unnamed.CameraErrorCallback;

public class FaceDetection extends AppCompatActivity implements
        SurfaceHolder.Callback {

    public Camera mCamera;
    public SurfaceView mPreview;
    public FaceOverlayView mFaceView;
    public int mDisplayOrientation;
    public int mOrientation;
    public int mDisplayRotation;
    public final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
    public OrientationEventListener mOrientationEventListener;
    /**
     * The last combined orientation sent to the overlay, so repeated sensor readings do not resend
     * the same value.
     */
    public int mRotation;

    /**
     * Reads the current parameters, changes preview size and focus mode on that copy and writes
     * them back in one setParameters call.
     */
    public final void configureCamera(int width, int height) {
        Camera.Parameters parameters = mCamera.getParameters();
        // Set the preview size and focus mode
        setOptimalPreviewSize(parameters, width, height);
        setContinuousFocus(parameters);
        mCamera.setParameters(parameters);
    }

    /**
     * Continuous video focus is chosen only when the camera lists it; otherwise the focus mode is
     * left unchanged.
     */
    public final void setContinuousFocus(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * The target ratio is the surface's width over height, for example 1080 by 1920 gives 0.5625;
     * UIUtils picks the supported size used for the preview.
     */
    public final void setOptimalPreviewSize(final Camera.Parameters parameters, final int width, final int height) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        float targetRatio = (float) width / height;
        Camera.Size previewSize = UIUtils.getOptimalPreviewSize(this, previewSizes, targetRatio);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
    }

    /**
     * The same orientation is applied to the camera preview and to the overlay so that face
     * rectangles line up with the image.
     */
    public final void updateDisplayOrientation() {
        mDisplayRotation = UIUtils.getDisplayRotation(this);
        mDisplayOrientation = UIUtils.getDisplayOrientation(mDisplayRotation, 0);
        mCamera.setDisplayOrientation(mDisplayOrientation);
        if (mFaceView != null) {
            mFaceView.setDisplayOrientation(mDisplayOrientation);
        }
    }

    public final void attachErrorCallback() {
        mCamera.setErrorCallback(mErrorCallback);
    }

    /**
     * The face array is passed to the overlay even on the call that finishes the activity.
     */
    public Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener() {

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            Log.d("onFaceDetection", "Number of Faces:" + faces.length);
            // A detected face completes the check and closes this screen
            if(faces.length>0)
            {QuizTitlePage.isFaceChecked =true;
                finish();}
            // Update the view now!
            mFaceView.setFaces(faces);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = new SurfaceView(this);
        setContentView(mPreview);
        mFaceView = new FaceOverlayView(this);
        // The overlay is added over the preview and fills the whole screen.
        addContentView(mFaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOrientationEventListener = new OrientationTracker(this);
        mOrientationEventListener.enable();
    }

    @Override
    public void onPause() {
        mOrientationEventListener.disable();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The callback is registered after the SurfaceView exists; the surface callbacks that open
        // and configure the camera depend on it.
        SurfaceHolder holder = mPreview.getHolder();
        holder.addCallback(this);
    }

    @Override
    public void onResume() {
        mOrientationEventListener.enable();
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format, int width, int height) {

        if (holder.getSurface() == null) {
            return;
        }

        // Preview is stopped before parameters change; an exception is expected when no preview
        // has started yet and is ignored.
        try {
            mCamera.stopPreview();
        } catch (final Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // Configuration and orientation are set before preview starts, and face detection starts
        // only after preview is running.
        configureCamera(width, height);
        updateDisplayOrientation();
        attachErrorCallback();
        mCamera.startPreview();
        mCamera.startFaceDetection();
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera with id 1 and installs the face listener before the preview display is
        // attached.
        mCamera = Camera.open(1);
        mCamera.setFaceDetectionListener(faceDetectionListener);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (final Exception e) {
            // ignore: the preview display could not be set
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Listeners are cleared before release, and the field is set to null afterwards so the
        // released camera is not used again.
        mCamera.setPreviewCallback(null);
        mCamera.setFaceDetectionListener(null);
        mCamera.setErrorCallback(null);
        mCamera.release();
        mCamera = null;
    }

    /**
     * Runs on sensor updates between enable and disable, which onResume and onPause call.
     */
    public class OrientationTracker extends OrientationEventListener {
        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            mOrientation = UIUtils.roundOrientation(orientation, mOrientation);
            final int rotation = UIUtils.getDisplayRotation(FaceDetection.this);
            // Adds the rounded device orientation to the display rotation before passing it to the
            // overlay.
            final int outputOrientation = mOrientation + rotation;
            // Only update the overlay when the combined orientation changes
            if (mRotation != outputOrientation) {
                mRotation = outputOrientation;
                mFaceView.setOrientation(mRotation);
            }
        }
    }
}

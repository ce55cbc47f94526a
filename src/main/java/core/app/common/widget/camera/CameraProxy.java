/*
 * Wraps the legacy android.hardware.Camera for a preview. bindHolder opens the camera when first
 * needed, turns its preview to match the activity's display rotation and starts it on a holder;
 * releaseCamera stops and frees it. The camera field is null whenever no camera is held, and
 * CameraSurfaceView reads it to decide whether to bind again.
 */
package core.app.common.widget.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The back camera: opened on demand, previewing on a surface, turned to the display. */
public class CameraProxy {
    public Camera camera;
    public int displayRotation;
    public Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private final Activity activity;
    private final int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraProxy(Activity activity) {
        this.activity = activity;
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            int degrees;
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
            // A back camera with orientation 90 on a display at ROTATION_90 gives (90 - 90 + 360)
            // % 360 = 0, and at ROTATION_0 it gives 90. A front camera also undoes the mirror:
            // orientation 270 at ROTATION_0 gives (360 - 270) % 360 = 90.
            displayRotation = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (cameraInfo.orientation + degrees) % 360) % 360
                    : (cameraInfo.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayRotation);
            Camera.Parameters parameters = camera.getParameters();
            // A camera without a flash reports null, and its mode is left alone.
            if (parameters.getFlashMode() != null) parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e("CameraProxy", "open camera failed", e);
            // Any failure leaves camera null, so bindHolder returns without a preview and a later
            // call tries again.
            camera = null;
        }
    }

    /** Shows the preview on holder, opening the camera first when it is closed. */
    public void bindHolder(SurfaceHolder holder) {
        if (camera == null) openCamera();
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameraProxy", "start preview failed", e);
        }
    }

    public void releaseCamera() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}

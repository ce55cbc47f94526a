/*
 * Hosts a CameraProxy's back-camera preview on a SurfaceView: the surface callbacks open and bind
 * the camera when the surface appears and release it when the surface goes. surfaceReady records
 * whether a surface exists, so getCameraProxy can bind again later if an earlier open failed.
 */
package com.dornetec.master.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import core.app.common.widget.camera.CameraProxy;

/** The camera preview: the proxy's camera previews here while the surface exists. */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final CameraProxy cameraProxy;
    private boolean surfaceReady;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unwraps ContextWrapper layers until an Activity turns up; the view must be created
        // inside an activity, or the cast below throws.
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        cameraProxy = new CameraProxy((Activity) c);
        getHolder().addCallback(this);
    }

    /** The proxy, its camera previewing when the surface is there (for example after the permission came). */
    public CameraProxy getCameraProxy() {
        // Binds only when a surface exists and the camera is closed, so an open camera is not
        // bound a second time here.
        if (surfaceReady && cameraProxy.camera == null) cameraProxy.bindHolder(getHolder());
        return cameraProxy;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        cameraProxy.bindHolder(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        cameraProxy.releaseCamera();
    }
}

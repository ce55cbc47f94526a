/*
 * Camera screen built on CameraSurfaceView and its CameraProxy. initViews wires the header,
 * shutter, flash and option buttons to onClick, styles two vertical seek bars with this activity
 * as their slide listener, and requests the camera permission under code 12. The shutter captures
 * a JPEG through pictureCallback, which hands the bytes to SaveImageTask. That task decodes,
 * rotates and writes the image, then appends its path to a JSON list kept in SpHelper under
 * enlarge_photo. The flash button flips torch mode, and onStop releases the camera through the
 * proxy.
 */
package com.dornetec.master.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornetec.master.R;
import com.dornetec.master.base.BaseActivity;
import com.dornetec.master.widget.VerticalSeekBar;
import com.dornetec.master.widget.camera.CameraSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import core.app.common.util.ImageUtils;
import app.util.SpHelper;
import core.app.common.widget.camera.CameraProxy;
import app.util.ToastUtil;
import kit.permission.core.PermissionHelper;

public class SurfaceCameraSXSDIANActivity extends BaseActivity implements View.OnClickListener, VerticalSeekBar.OnSlideChangeListener,
        PermissionHelper.PermissionCallbacks {
    public CameraSurfaceView cameraView;
    public VerticalSeekBar leftSeekBar;
    public VerticalSeekBar rightSeekBar;
    public ImageView backButton;
    public ImageView shutterButton;
    public ImageView optionButton;
    public ImageView flashButton;
    public CameraProxy cameraProxy;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only code 12, the one requested in initViews, is handled; the view and proxy are looked
        // up again once access is granted.
        if (requestCode == 12) {
            cameraView = findViewById(R.id.surface_view);
            cameraProxy = cameraView.getCameraProxy();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial is only logged; no other state changes.
        Log.d("SurfaceCameraActivity", "onPermissionsDenied: ");
    }

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The proxy is given the surface holder again before the save starts, and the bytes go
            // to a fresh SaveImageTask because an AsyncTask instance can execute only once.
            if (cameraProxy != null) {
                cameraProxy.bindHolder(cameraView.getHolder());
            }
            new SaveImageTask().execute(data);
        }
    };


    @Override
    public void initViews() {
        backButton = findViewById(R.id.iv_header_image_view);
        backButton.setOnClickListener(this);
        shutterButton = findViewById(R.id.btn_shutter);
        shutterButton.setOnClickListener(this);
        flashButton = findViewById(R.id.btn_flash);
        optionButton = findViewById(R.id.btn_option);
        flashButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        leftSeekBar = findViewById(R.id.left_seek_bar);
        rightSeekBar = findViewById(R.id.right_seek_bar);

        // Thumb size is written straight into the bar's fields, with mThumbRect kept at the same
        // 80 by 80, and invalidate asks for a redraw at the new size.
        leftSeekBar.mThumbWidth = 80;
        leftSeekBar.mThumbHeight = 80;
        leftSeekBar.mThumbRect.set(0,0,80,80);
        leftSeekBar.invalidate();

        rightSeekBar.mThumbWidth = 80;
        rightSeekBar.mThumbHeight = 80;
        rightSeekBar.mThumbRect.set(0,0,80,80);
        rightSeekBar.invalidate();

        // Both bars start at 0 out of a maximum of 100.
        leftSeekBar.setProgress(0);
        rightSeekBar.setProgress(0);

        leftSeekBar.setMaxProgress(100);
        rightSeekBar.setMaxProgress(100);

        leftSeekBar.setOrientation(0);
        rightSeekBar.setOrientation(0);


        leftSeekBar.setmInnerProgressWidth(12);
        rightSeekBar.setmInnerProgressWidth(12);

        leftSeekBar.setOnSlideChangeListener(this);
        rightSeekBar.setOnSlideChangeListener(this);

        // The proxy is taken here before the permission answer arrives, and taken again in
        // onPermissionsGranted.
        cameraView = findViewById(R.id.surface_view);
        cameraProxy = cameraView.getCameraProxy();
        PermissionHelper.INSTANCE.requestPermissions(this, "拍照需要相机权限", 12, Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shutter:
                // Each guard skips the action while no proxy or camera exists; an exception from
                // takePicture is printed instead of ending the activity.
                if (cameraProxy != null) {
                    Camera camera = cameraProxy.camera;
                    if (camera != null) {
                        try {
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.iv_header_image_view:
                this.finish();
                break;
            case R.id.btn_flash:
                if (cameraProxy != null) {
                    Camera camera = cameraProxy.camera;
                    if (camera != null) {
                        try {
                            // toggle the torch between off and on
                            Camera.Parameters parameters = camera.getParameters();
                            // getFlashMode can return null on a camera without flash; neither
                            // comparison then matches and nothing changes. Modes other than off
                            // and torch, such as auto, are also left as they are.
                            if ("off".equals(parameters.getFlashMode())) {
                                parameters.setFlashMode("torch");
                                cameraProxy.camera.setParameters(parameters);
                            } else if ("torch".equals(parameters.getFlashMode()) && cameraProxy.camera != null) {
                                parameters.setFlashMode("off");
                                cameraProxy.camera.setParameters(parameters);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // btn_option falls through to here, so clicking it has no effect in this method.
            default:
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cameraProxy comes from initViews, so this needs getCameraProxy to have returned a
        // non-null proxy.
        cameraProxy.releaseCamera();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_surface_camera;
    }

    /**
     * Decoding, rotating and writing run in doInBackground off the main thread. doInBackground
     * returns null in every path, so onPostExecute shows the saved toast even when the write
     * failed.
     */
    public class SaveImageTask extends AsyncTask<byte[], Void, Bitmap> {

        @Override
        public Bitmap doInBackground(byte[]... data) {
            long startDecode = System.currentTimeMillis();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            Log.d("SurfaceCameraActivity", "BitmapFactory.decodeByteArray time: " + (System.currentTimeMillis() - startDecode));
            // The bitmap is turned by the proxy's display rotation and mirrored when the active
            // camera faces front.
            int rotationDegree = cameraProxy.displayRotation;

            long startRotate = System.currentTimeMillis();
            Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, rotationDegree, cameraProxy.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, true);
            Log.d("SurfaceCameraActivity", "rotateBitmap time: " + (System.currentTimeMillis() - startRotate));

            System.currentTimeMillis();
            // The name comes from the current time through ImageUtils.DATE_FORMAT; two captures
            // that format to the same string share one file, and FileOutputStream overwrites the
            // earlier one.
            String fileName = ImageUtils.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
            File file = new File(ImageUtils.SAVE_DIR, fileName);
            Log.d("ImageUtils", "saveImage. filepath: " + file.getAbsolutePath());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                boolean compress = rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Log.d("ImageUtils", "saveBitmap: " + compress);
                // handleSavedImage runs only when compress reports success; a failed compress or
                // an IOException skips that call.
                if (compress) {
                    ImageUtils.handleSavedImage(file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String bitmapPath = file.getAbsolutePath();

            String stringData = SpHelper.getInstance().getString("enlarge_photo");

            Gson gson = new Gson();
            List<String> waitStorePhoto = null;
            // An empty or missing stored value starts a new list; otherwise the stored JSON array
            // is parsed. The path is appended even when writing failed, and repeated paths are
            // kept.
            if (TextUtils.isEmpty(stringData)) {
                Set<String> photoPath = new HashSet<>();
                waitStorePhoto = new ArrayList<>();
            } else {
                waitStorePhoto = gson.fromJson(stringData, new TypeToken<ArrayList<String>>() {}.getType());
            }

            waitStorePhoto.add(bitmapPath);

            String json = gson.toJson(waitStorePhoto);
            SpHelper.getInstance().putString("enlarge_photo", json);
            Log.d("SurfaceCameraActivity", "bitmapPath: " + bitmapPath);
            // Recycled once the JPEG is written, as nothing later reads it.
            rotateBitmap.recycle();

            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmapPath) {
            ToastUtil.show("图片已保存");
        }
    }

}

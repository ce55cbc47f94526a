/*
 * Supplies a picture directory, a timestamp format, bitmap rotation with optional mirroring and a
 * media-store scan for saved JPEG files. The directory is resolved once, when the class is first
 * used, so App.getApp() must already be available by then.
 */
package core.app.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.dornetec.master.App;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Where the camera's pictures go, and how they are turned upright and made visible to the gallery. */
public final class ImageUtils {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
    public static final String SAVE_DIR;

    static {
        File dir = App.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage isn't available, and then the
        // pictures folder under internal files is used instead.
        if (dir == null) dir = new File(App.getApp().getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        SAVE_DIR = dir.getAbsolutePath();
    }

    private ImageUtils() {}

    /** The picture turned by degree, mirrored for a front camera; the source is recycled when asked. */
    public static Bitmap rotateBitmap(Bitmap source, int degree, boolean front, boolean recycleSource) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (front) matrix.postScale(-1, 1);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can return the source itself when the transform changes nothing (degree 0,
        // not front), and that case is not recycled.
        if (recycleSource && rotated != source) source.recycle();
        return rotated;
    }

    /** Tells the media store about a saved picture. */
    public static void handleSavedImage(String path) {
        MediaScannerConnection.scanFile(App.getApp(), new String[] {path}, new String[] {"image/jpeg"}, null);
    }
}

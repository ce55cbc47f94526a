/*
 * Builds a long toast at the bottom of the screen from an inflated layout whose guide_view plays a
 * repeating Lottie finger animation, and hide() cancels it before it ends. The static show()
 * displays a plain short text toast, always on the main thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.dornetec.master.App;
import com.dornetec.master.R;

/**
 *  带手指引导动画的Toast，可以取消当前显示的Toast
 */
public class ToastUtil {
    public LottieAnimationView animationView;
    public Toast toast;

    public ToastUtil(Context context, int localId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout is inflated without parent layout params.
        View viewNotification = inflater.inflate(localId, null);
        Log.i("ToastUtil", "Toast start...");
        animationView = viewNotification.findViewById(R.id.guide_view);
        animationView.setImageAssetsFolder("finger_guide/images"); // 图片文件夹
        animationView.setAnimation("finger_guide/data.json"); // json文件
        // The very high repeat count keeps the animation running for the whole life of the toast.
        animationView.setRepeatCount(10000); // 动画重复次数
        animationView.playAnimation();

        // In a newly built instance, toast is still null here, so each instance creates its own
        // Toast.
        if (toast == null) {
            toast = new Toast(context);
            Log.i("ToastUtil", "Toast create...");
        }
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(viewNotification);
    }

    /** A short toast of msg; from another thread it is posted to the main thread. */
    public static void show(String msg) {
        Runnable show = () -> Toast.makeText(App.getApp(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    public void hide() {
        if (toast != null) {
            // This cancels only the toast owned by this instance, and the null check makes it a
            // no-op if none exists.
            toast.cancel();
        }
        Log.i("ToastUtil", "Toast that customed duration hide...");
    }
}

/*
 * Compass screen. initViews makes the header icon finish the activity, sets the title, and
 * registers one listener on the orientation sensor. The listener copies the first value of each
 * reading into heading and passes it to ChaosCompassView.setVal. It stays registered through pause
 * and resume and is removed only in onDestroy.
 */
package com.dornetec.master.view.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dornetec.master.R;
import com.dornetec.master.base.BaseActivity;
import com.dornetec.master.widget.ChaosCompassView;

public class CompassSXSDIANActivity extends BaseActivity {

    public ChaosCompassView compassView;

    public float heading;

    public SensorManager sensorManager;

    public SensorEventListener sensorListener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initViews() {
        ImageView imageView = findViewById(R.id.iv_header_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompassSXSDIANActivity.this.finish();
            }
        });
        TextView textView = findViewById(R.id.tv_center_text_view);
        textView.setText("指南针");
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        compassView = findViewById(R.id.chaos_compass_view);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For TYPE_ORIENTATION, values[0] is the azimuth in degrees, 0 to 360, from
                // magnetic north; events registered without a handler arrive on the main thread,
                // so the view can be updated directly here.
                heading = event.values[0];
                compassView.setVal(heading);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // Registered once, in initViews, and unregistered in onDestroy. SENSOR_DELAY_GAME asks for a
        // faster update rate than SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(sensorListener,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy; sensorManager and sensorListener come from
        // initViews, which must have run first or this throws NullPointerException.
        sensorManager.unregisterListener(sensorListener);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_compass;
    }


}

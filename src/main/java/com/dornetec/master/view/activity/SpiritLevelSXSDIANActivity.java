/*
 * Bubble level. onResume registers this activity for accelerometer and magnetic field events, and
 * onPause and onStop remove it. Each event refreshes one of two cached vectors, which become a
 * rotation matrix and then pitch and roll. updateLevel maps those angles to a bubble position on
 * LevelView, pulls it back inside the ring, redraws, and writes both angles in whole degrees to
 * two labels. initViews must run before onResume, since it supplies mSensorManager.
 */
package com.dornetec.master.view.activity;

import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornetec.master.R;
import com.dornetec.master.base.BaseActivity;
import com.dornetec.master.widget.LevelView;

public class SpiritLevelSXSDIANActivity extends BaseActivity implements SensorEventListener {
    public SensorManager mSensorManager;
    public Sensor accelerometer; // 加速度计
    public Sensor magnetometer; // 地磁场传感器
    /**
     * Both cached vectors start as zeros and keep their last reading, so early events combine one
     * real vector with zeros until each sensor has reported once.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magnetValues = new float[3];
    /**
     * rotate is the 3x3 matrix, row-major, that getRotationMatrix fills; values receives azimuth,
     * pitch and roll in radians from getOrientation.
     */
    public float[] rotate = new float[9];
    public float[] values = new float[3];
    public LevelView levelView;

    public TextView yAngleText;

    public TextView xAngleText;

    @Override
    public void onResume() {
        super.onResume();

        // 注册（添加）加速度传感器和地磁场传感器，这样可以实现将数据传递过来，SensorEventListener
        // 但是如果一直测量会浪费电量，所以，需要在onPause的回调里取消（注销）
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 加速度
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); // 地磁场
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        // 由于不能确定何时会进入后台，所以需要在onPause中注销SensorManager
        mSensorManager.unregisterListener(this); // 注销
        super.onPause();
    }

    @Override
    public void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values.clone(); // 加速度传感器
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetValues = event.values.clone(); // 地磁场
                break;
            default:
                break;
        }
        // The boolean result is not checked; when the call fails, for example on a near-zero
        // vector, rotate is left as it was and getOrientation reads the earlier matrix.
        SensorManager.getRotationMatrix(rotate, null, accelerometerValues, magnetValues);
        // 经过 SensorManager.getRotationMatrix函数后把旋转向量 values 更新旋转矩阵
        SensorManager.getOrientation(rotate, values); // 从旋转矩阵计算方向
        float azimuth = values[0]; // 返回水平方向的浮点角度。
        float pitchRadians = values[1];
        float rollRadians = values[2];
        // Roll is negated before use, which flips the side the bubble moves toward relative to the
        // raw orientation value.
        updateLevel(-rollRadians, pitchRadians);
    }

    @Override
    public void initViews() {
        levelView = findViewById(R.id.level_view);
        yAngleText = findViewById(R.id.tv_y_angle);
        xAngleText = findViewById(R.id.tv_x_angle);
        ImageView imageView = findViewById(R.id.iv_header_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpiritLevelSXSDIANActivity.this.finish();
            }
        });
        TextView textView = findViewById(R.id.tv_center_text_view);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setText("水平仪");
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * Worked example: with outerRadius 200 and bubbleRadius 20, maxDistance is 180 and scale is
     * 200 / 1.5708, about 127.3 pixels per radian; roll 0.5 then shifts the bubble 63.7 pixels
     * right of center, and the label shows 28° because 28.6 is truncated by the int cast.
     */
    public final void updateLevel(float roll, float pitch) {
        LevelView levelView = this.levelView;
        double rollRadians = roll;
        double pitchRadians = pitch;
        levelView.pitchAngle = pitchRadians;
        levelView.rollAngle = rollRadians;
        float outerRadius = levelView.outerRadius;
        float maxDistance = outerRadius - levelView.bubbleRadius;
        // pixels per radian, so that a 90 degree tilt reaches the outer edge
        double scale = outerRadius / Math.toRadians(90.0);
        PointF center = levelView.centerPoint;
        double bubbleX = center.x + rollRadians * scale;
        double bubbleY = center.y + scale * pitchRadians;
        levelView.isOutOfBounds(levelView.bubblePoint = new PointF((float) bubbleX, (float) bubbleY), maxDistance);
        // Example: an offset of (300, 400) lies 500 from center, beyond 180, so atan2 gives 0.927
        // rad and the bubble is moved to (108, 144) from center.
        if (levelView.isOutOfBounds(levelView.bubblePoint, maxDistance)) {
            // keep the bubble on the limit circle, in the same direction from the center
            PointF bubble = levelView.bubblePoint;
            double limit = maxDistance;
            PointF centerPoint = levelView.centerPoint;
            double angle = Math.atan2(bubble.y - centerPoint.y, bubble.x - centerPoint.x);
            // Adding 2π only moves the angle into the range 0 to 2π; cos and sin give the same
            // point either way.
            if (angle < 0.0) {
                angle += 2 * Math.PI;
            }
            double centerX = levelView.centerPoint.x;
            bubble.set((float) (Math.cos(angle) * limit + centerX),
                    (float) (Math.sin(angle) * limit + levelView.centerPoint.y));
        }
        levelView.invalidate();
        xAngleText.setText(String.valueOf((int) Math.toDegrees(rollRadians)) + "°");
        yAngleText.setText(String.valueOf((int) Math.toDegrees(pitchRadians)) + "°");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_spirit_level;
    }
}

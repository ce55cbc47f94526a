/*
 * Robolectric tests that feed made-up sensor readings to the compass and spirit-level screens
 * through the shadow sensor manager. A sensor must be added to the shadow before the screen is
 * built, because the screen looks it up and registers its listener when created. `send` then
 * delivers an event to every registered listener, and the tests read the headings, angles and
 * bubble position that result.
 */
package com.dornetec.master

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import com.dornetec.master.view.activity.CompassSXSDIANActivity
import com.dornetec.master.view.activity.SpiritLevelSXSDIANActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class SensorScreensTest {
    /**
     * JUnit creates a new test instance per test, so these are fetched from the application of the
     * running test.
     */
    private val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val shadow = shadowOf(sensorManager)

    private fun send(type: Int, vararg values: Float) {
        // This is null unless a sensor of this type was added to the shadow first.
        val sensor = sensorManager.getDefaultSensor(type)
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor)
    }

    @Test
    fun compassTurnsToTheHeading() {
        @Suppress("DEPRECATION")
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
        val controller = Robolectric.buildActivity(CompassSXSDIANActivity::class.java).setup()
        val a = controller.get()
        assertEquals("指南针", a.findViewById<TextView>(R.id.tv_center_text_view).text.toString())
        @Suppress("DEPRECATION")
        send(Sensor.TYPE_ORIENTATION, 90f, 0f, 0f)
        // A heading of 90° is labelled east.
        assertEquals("东 90°", a.compassView.contentDescription)
        @Suppress("DEPRECATION")
        send(Sensor.TYPE_ORIENTATION, 350f, 0f, 0f)
        // 350° falls in the band around 0°, so it is labelled north.
        assertEquals("北 350°", a.compassView.contentDescription)
        controller.pause().stop().destroy()
        assertFalse(shadow.hasListener(a.sensorListener))   // a closed compass lets the sensor go
    }

    @Test
    fun levelMovesTheBubbleAndShowsTheAngles() {
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        val a = Robolectric.buildActivity(SpiritLevelSXSDIANActivity::class.java).setup().get()
        // With a 600 × 600 layout the view's centre is at 300, which the bubble checks below use.
        a.levelView.layout(0, 0, 600, 600)
        // Both sensors get a reading before the angles are checked.
        send(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f)
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        // With gravity only along z, the phone lies flat: 0°, and the bubble sits at the centre.
        assertEquals("0°", a.findViewById<TextView>(R.id.tv_x_angle).text.toString())
        assertEquals(300f, a.levelView.bubblePoint.x, 0.5f)
        // 4.905 = 9.81·sin 30° and 8.4957 = 9.81·cos 30°, so atan2 of x over z gives 30°, and the
        // bubble moves right of centre.
        send(Sensor.TYPE_ACCELEROMETER, 4.905f, 0f, 8.4957f)   // tilted 30° about the long side
        assertEquals("30°", a.findViewById<TextView>(R.id.tv_x_angle).text.toString())
        assertTrue(a.levelView.bubblePoint.x > 300f)
        send(Sensor.TYPE_ACCELEROMETER, 9.81f, 0f, 0f)          // on its side: the bubble stays in the ring
        val limit = a.levelView.outerRadius - a.levelView.bubbleRadius
        // At 90° the bubble is held so its edge touches the ring: its distance from the centre is
        // outerRadius − bubbleRadius.
        assertEquals(limit, a.levelView.bubblePoint.x - 300f, 0.5f)
    }
}

/*
 * Robolectric tests of the unit converter screens, where typing a number into one field must fill
 * the screen's other fields with converted values. Each type call focuses the field, sets its text
 * and advances the looper by 400 ms so that posted updates run. shown parses a field back to a
 * Double.
 */
package com.dornetec.master

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.dornetec.master.view.activity.AreaConversionSXSDIANActivity
import com.dornetec.master.view.activity.LengthConversionSXSDIANActivity
import com.dornetec.master.view.activity.VolumeConversionSXSDIANActivity
import com.dornetec.master.view.activity.WeightConversionSXSDIANActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConverterTest {
    private fun <T : Activity> open(cls: Class<T>) = Robolectric.buildActivity(cls).setup().get()

    private fun Activity.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        // Focus is requested first, as real typing would give focus to the edited field.
        field.requestFocus()
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun Activity.shown(id: Int) = findViewById<EditText>(id).text.toString().toDouble()

    @Test
    fun lengthConvertsFromMetresAndFromMillimetres() {
        val a = open(LengthConversionSXSDIANActivity::class.java)
        a.type(R.id.et_mm, "1")
        assertEquals(1000.0, a.shown(R.id.et_hm), 1e-9)
        assertEquals(0.001, a.shown(R.id.et_km), 1e-12)
        assertEquals(100.0, a.shown(R.id.et_cm), 1e-9)
        assertEquals(10.0, a.shown(R.id.et_dm), 1e-9)
        assertEquals(39.3700787, a.shown(R.id.et_in), 1e-6)
        a.type(R.id.et_hm, "250")
        // From et_hm, et_cm reads a tenth and et_dm a hundredth, so 250 gives 25 and 2.5.
        assertEquals(25.0, a.shown(R.id.et_cm), 1e-9)
        assertEquals(2.5, a.shown(R.id.et_dm), 1e-9)
        a.type(R.id.et_dm, "3")
        // In the other direction, 3 in et_dm gives 300 in et_hm, the same factor of 100.
        assertEquals(300.0, a.shown(R.id.et_hm), 1e-9)
        a.type(R.id.et_in, "1000")
        assertEquals(0.0254, a.shown(R.id.et_km), 1e-12)
        assertEquals(0.0254, a.shown(R.id.et_gl), 1e-12)
        a.type(R.id.et_in, ".")            // not a number yet: nothing changes, nothing throws
        assertEquals(0.0254, a.shown(R.id.et_km), 1e-12)
    }

    @Test
    fun areaVolumeAndWeightConvertThroughTheirUnits() {
        val area = open(AreaConversionSXSDIANActivity::class.java)
        area.type(R.id.et_pfha, "2")
        // The asserts use absolute tolerances, tighter for the small results.
        assertEquals(20000.0, area.shown(R.id.et_pfm), 1e-6)
        assertEquals(0.02, area.shown(R.id.et_pfkm), 1e-12)
        val volume = open(VolumeConversionSXSDIANActivity::class.java)
        volume.type(R.id.et_lfl, "1.5")
        assertEquals(1500.0, volume.shown(R.id.et_lfml), 1e-6)
        assertEquals(0.0015, volume.shown(R.id.et_lfm), 1e-12)
        val weight = open(WeightConversionSXSDIANActivity::class.java)
        weight.type(R.id.et_zlj, "1")
        assertEquals(500.0, weight.shown(R.id.et_zlg), 1e-9)
        assertEquals(10.0, weight.shown(R.id.et_zll), 1e-9)
        assertEquals(1.10231131, weight.shown(R.id.et_zllb), 1e-6)
    }
}

/*
 * Draws pulsing rings around the view's centre. Each Wave owns an ObjectAnimator that drives its
 * percent from 0 to 1, and every percent change triggers a redraw. When a wave passes
 * spawnDelay/waveDuration of its run it adds the next wave, so waves chain while running is true,
 * and an end listener removes finished waves. setWaveStart(true) seeds the first wave;
 * setWaveStart(false) stops the chain and cancels every animator.
 */
package com.dornetec.master.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.core.common.util.DensityUtil
import com.dornetec.master.R

class WaveView : View {
    var running = false
    /**
     * One Paint serves both the stroked rings and the filled dot, so onDraw resets alpha and style
     * before each use.
     */
    private var paint = Paint()
    var waves: MutableList<Wave>? = null
    private var waveColor: Int
    private var minRadius: Int
    private var maxRadius: Int
    private var spawnDelay: Int
    private var waveDuration: Int
    private var strokeWidth: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // These defaults are overwritten below by the attribute reads.
        waves = ArrayList()
        waveColor = ContextCompat.getColor(context, R.color.colorPrimary)
        minRadius = DensityUtil.dp2px(context, 4f)
        maxRadius = DensityUtil.dp2px(context, 14f)
        spawnDelay = 500
        waveDuration = 1500
        strokeWidth = DensityUtil.dp2px(context, 1f)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveViewTwo, defStyle, 0)

        // The pulse is the duration in ms.
        waveColor = typedArray.getColor(R.styleable.WaveViewTwo_waveColor, ContextCompat.getColor(context, R.color.base_color))
        // The fallback is 4 raw pixels, and it replaces the dp-based value set above.
        minRadius = typedArray.getDimension(R.styleable.WaveViewTwo_waveInnerRadius, 4.0f).toInt()
        maxRadius = typedArray.getDimension(R.styleable.WaveViewTwo_waveOuterRadius, 14.0f).toInt()
        strokeWidth = typedArray.getDimension(R.styleable.WaveViewTwo_waveStrokeWidth, 1.0f).toInt()
        spawnDelay = typedArray.getInt(R.styleable.WaveViewTwo_waveSpawnDelay, 500)
        waveDuration = typedArray.getInt(R.styleable.WaveViewTwo_wavePulse, 1500)
        paint.color = waveColor
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (wave in waves!!) {
            // Opacity fades linearly: percent 0.25 gives (0.75 * 255).toInt() = 191, and percent 1
            // gives 0.
            paint.alpha = ((1 - wave.percent) * 255).toInt()
            paint.strokeWidth = strokeWidth.toFloat()
            paint.style = Paint.Style.STROKE
            // The radius grows linearly: with min 4, max 14 and percent 0.5 it is 4 + 10 * 0.5 =
            // 9.
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                minRadius + (maxRadius - minRadius) * wave.percent,
                paint
            )
        }

        // The solid dot of minRadius appears only while the list holds at least one wave.
        if (waves!!.size > 0) {
            paint.alpha = 255
            paint.style = Paint.Style.FILL
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                minRadius.toFloat(),
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Limits maxRadius to half the smaller side so rings stay inside the view. A 20 x 30 view
        // caps it at 10. The value is only ever lowered, never raised again.
        val availableSize = Math.min(w, h)

        val maxW = (availableSize / 2.0f).toInt()

        if (maxW < maxRadius) {
            maxRadius = maxW
        }
    }

    fun setWaveStart(start: Boolean) {
        if (start) {
            // Guards against starting a second chain on a repeated start call.
            if (!running) {
                running = true
                waves!!.add(Wave())
            }
        } else {
            running = false
            // Cancelling fires onAnimationEnd, but running is already false, so the listener
            // leaves these waves in the list.
            for (wave in waves!!) {
                wave.animator.cancel()
            }
        }
    }

    inner class Wave {
        val animator: ObjectAnimator
        var spawned: Boolean = false
        var percent: Float = 0f
            /**
             * Keeps the setter's name so ObjectAnimator can still find "percent" by reflection
             * after code shrinking.
             */
            @Keep
            set(percent) {
                field = percent

                // With the defaults of 500 and 1500, the threshold is 1/3, so a new wave starts
                // about every 500 ms and roughly three overlap. The spawned flag lets each wave
                // spawn at most once.
                if (running && percent >= spawnDelay.toFloat() / waveDuration && !spawned) {
                    waves!!.add(Wave())

                    spawned = true
                }

                invalidate()
            }

        init {
            // Updates this object's "percent" property through its setter on each animation frame.
            animator = ObjectAnimator.ofFloat(this, "percent", 0.0f, 1.0f)
            animator.interpolator = LinearInterpolator()
            animator.duration = waveDuration.toLong()
            animator.start()
            animator.addListener(WaveAnimatorEndListener(this@WaveView, this))
        }
    }

}

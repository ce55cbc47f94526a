package com.dornetec.master.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class WaveAnimatorEndListener(waveView: WaveView, wave: WaveView.Wave) : AnimatorListenerAdapter() {
    private val view: WaveView = waveView
    private val wave: WaveView.Wave = wave
    /**
     * Removal is skipped when stopped, so cancel() in setWaveStart(false) never changes the list
     * being iterated.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (view.running) {
            view.waves?.remove(wave)
        }
    }
}

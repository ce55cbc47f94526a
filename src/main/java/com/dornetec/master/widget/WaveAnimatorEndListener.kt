/*
 * When a wave's animator ends while its WaveView is running, drops that wave from the view's list;
 * after a stop, ended waves stay.
 */
package com.dornetec.master.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class WaveAnimatorEndListener(private val view: WaveView, private val wave: WaveView.Wave) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (view.running) {
            view.waves?.remove(wave)
        }
    }
}

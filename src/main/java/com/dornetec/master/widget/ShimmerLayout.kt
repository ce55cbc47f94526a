package com.dornetec.master.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The detect dialog's button frame (the shimmer is left out: a plain frame). */
class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

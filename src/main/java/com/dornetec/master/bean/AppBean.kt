/*
 * Serializing an AppBean drops the transient icon; isCheck starts true, so every item begins
 * picked.
 */
package com.dornetec.master.bean

import android.graphics.drawable.Drawable
import java.io.Serializable

/** An app or a phone part in the cooling and clean-up lists; isCheck: picked for the clean-up. */
data class AppBean(@Transient var icon: Drawable?, var name: String?) : Serializable {
    var isCheck: Boolean = true
    var packageName: String? = null
}

/*
 * Immutable pair of drawable and string resource ids, annotated for lint checks.
 */
package com.dornetec.master.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PersonalCenterBean(
        @DrawableRes val icon: Int,
        @StringRes val name: Int
)

/*
 * Both row classes implement ListItem and report TYPE_TITLE or TYPE_ROW as itemType, so one list
 * can hold both kinds and tell them apart; as data classes they compare by content.
 */
package com.dornetec.master.bean

import android.graphics.drawable.Drawable
import recyclerview.entity.ListItem

/** The rows of the usage-details list: section titles and name/text/icon rows. */
class ElectricityUsageDetailsBean {
    data class ElectricityUsageTitle(val title: String) : ListItem {
        override val itemType = TYPE_TITLE
    }

    data class ElectricityUsageApp(val name: String?, val text: String, val icon: Drawable?) : ListItem {
        override val itemType = TYPE_ROW
    }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_ROW = 2
    }
}

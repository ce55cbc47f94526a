package com.dornetec.master.bean

/** A card of the battery tab's function grid; type 0-3 says which screen it opens. */
data class BatteryFragmentBean(
    val titleName: String,
    val buttonName: String,
    val description: String,
    val type: Int,
    val imageId: Int
)

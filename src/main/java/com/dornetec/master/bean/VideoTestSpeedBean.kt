/*
 * equals and hashCode use only id; imageId and title are ignored.
 */
package com.dornetec.master.bean

/** A day cell of the money page's sign-in row. */
data class VideoTestSpeedBean(var id: Int) {
    var imageId: Int = 0
    var title: String = ""
}

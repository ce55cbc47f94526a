/*
 * Record keyed by Id, and equality ignores the five body fields.
 */
package com.dornetec.master.bean

data class VideoMoneyRecordBean(var Id: Int) {

    var imageId: Int = 0
    var time:Long = 0
    var money: String = ""
    var title: String = ""
    var timeStr: String = ""
}

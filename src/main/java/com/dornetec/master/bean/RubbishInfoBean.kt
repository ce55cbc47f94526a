/*
 * Describes one file entry, and every field defaults to empty or zero.
 */
package com.dornetec.master.bean

data class RubbishInfoBean (
        var appname: String = "",
        var filePath: String = "",
        var fileSize: Long = 0,
        var id: Long = 0,
        var packagename: String = "",
        var rp: String = "",
        var type: String = ""
)

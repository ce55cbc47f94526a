/*
 * getRubbishInfos returns the backing list itself, typed read-only, not a copy, so later additions
 * show through.
 */
package com.dornetec.master.bean

/** One app's junk files in a clean-up group. */
data class AppRubbishInfoBean(
    var appname: String = "",
    var packagename: String = "",
    var packagesize: Long = 0,
    var ischecked: Boolean = true,
    private val rubbishInfos: MutableList<RubbishInfoBean> = ArrayList()
) {
    fun getRubbishInfos(): List<RubbishInfoBean> = rubbishInfos
}

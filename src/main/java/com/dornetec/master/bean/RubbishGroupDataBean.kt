/*
 * Groups AppRubbishInfoBean entries under one rubbishname and derives totals from them.
 * getRubbishInfos flattens each entry's RubbishInfoBean list into a new list, and the two size
 * methods sum packagesize over all entries or only the checked ones.
 */
package com.dornetec.master.bean

import java.util.ArrayList

data class RubbishGroupDataBean(
        var rubbishname: String = "",
        var ismore: Boolean = true,
        var ischecked: Boolean = true,
        var appRubbishInfos: ArrayList<AppRubbishInfoBean> = ArrayList()
) {
    fun addAppRubbishInfo(appRubbishInfo: AppRubbishInfoBean) {
        appRubbishInfos.add(appRubbishInfo)
    }

    fun getRubbishInfos(): List<RubbishInfoBean> {
        val list: MutableList<RubbishInfoBean> = ArrayList()
        for (appRubbishInfoBean in appRubbishInfos) {
            if (appRubbishInfoBean.getRubbishInfos().size > 0) {
                list.addAll(appRubbishInfoBean.getRubbishInfos())
            }
        }
        return list
    }

    /**
     * With no entries the sum stays 0.
     */
    fun getTotalPackageSize(): Long {
        var totalSize: Long = 0
        for (appRubbishInfoBean in appRubbishInfos) {
            totalSize += appRubbishInfoBean.packagesize
        }
        return totalSize
    }

    /**
     * Example: entries of 100 (checked) and 50 (unchecked) give 100 here and 150 from
     * getTotalPackageSize.
     */
    fun getTotalCheckedPackageSize(): Long {
        var totalSize: Long = 0
        for (appRubbishInfoBean in appRubbishInfos) {
            if (appRubbishInfoBean.ischecked) {
                totalSize += appRubbishInfoBean.packagesize
            }
        }
        return totalSize
    }
}

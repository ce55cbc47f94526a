/*
 * Holds four mutable lists of records, timestamps and amounts.
 */
package com.dornetec.master.bean

import java.util.ArrayList

/**
 * Equality, hashCode and toString use only Id, never the lists.
 */
data class MoneyUiDataBean(var Id: Int) {

    var videoMoneyRecord: ArrayList<VideoMoneyRecordBean> = ArrayList()
    var qiandaoRecord: ArrayList<Long> = ArrayList()
    var qiandaoDataRecord: ArrayList<Long> = ArrayList()
    var currentMoneyHongbao: ArrayList<Double> = ArrayList()
}

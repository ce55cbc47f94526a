/*
 * Mutable byte counter; totalData stays 0 until someone sets it.
 */
package com.dornetec.master.bean

/** Bytes sent and received over one network in one period. */
class TrafficBean {
    var totalData: Long = 0
}

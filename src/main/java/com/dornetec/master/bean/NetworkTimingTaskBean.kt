/*
 * Mutable holder carrying a single network type string.
 */
package com.dornetec.master.bean

class NetworkTimingTaskBean(var networkType: String)

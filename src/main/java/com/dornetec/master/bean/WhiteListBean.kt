package com.dornetec.master.bean

/** status "0": the device was added to the whitelist; anything else: removed. */
data class WhiteListBean(val status: String)

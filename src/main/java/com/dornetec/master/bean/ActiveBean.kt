package com.dornetec.master.bean

/** Posted on RxBus once the first-run set-up (config and device ids) is done. */
class ActiveBean

package com.dornetec.master.bean

/** The back end's reply: code 200 on success, a message, and the payload. */
data class ResponseBase<T>(val code: Int, val msg: String?, val data: T)

package app.event

/**
 * 切换ip类型
 */
data class IPTypeEvent(val type: Int, val ip: String) {}

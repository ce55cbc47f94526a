package app.event

/**
 * 网络切换事件
 */
data class NetworkSwitchingEvent(val type: Boolean) {}

package app.event

/**
 * 刷新事件
 */
data class RefreshEvent(val message: String) {}

package app.event

/**
 * JLAD加载事件
 */
data class JLADLoadEvent(val type: Int = 0) {}

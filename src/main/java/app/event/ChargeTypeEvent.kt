package app.event

/**
 * 充电类型切换通知
 */
data class ChargeTypeEvent(val type:String) {}

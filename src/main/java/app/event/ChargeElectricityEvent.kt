package app.event

/**
 * 重新充电事件
 */
data class ChargeElectricityEvent(val electricity:Int) {}

/*
 * Event holding one text message; as a data class, events with equal messages are equal.
 */
package app.event

data class LocationEvent(val message:String) { }

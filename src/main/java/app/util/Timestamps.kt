package app.util

/**
 * Holds one shared timestamp, lastUpdate, which Java code reads as a plain static field.
 */
object Timestamps {
    @JvmField
    var lastUpdate = 0L
}

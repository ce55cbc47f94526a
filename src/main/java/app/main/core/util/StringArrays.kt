/*
 * Copies the array, so later edits to the array do not reach the list.
 */
package app.main.core.util

/** Turns a string array into a list. */
object StringArrays {
    fun fromArray(items: Array<String>): List<String> = items.toList()
}

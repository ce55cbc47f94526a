/*
 * Tags list rows with an integer kind, so that rows of different kinds can share one list.
 */
package recyclerview.entity

/** A row of a list with several kinds of rows; [itemType] says which. */
interface ListItem {
    val itemType: Int
}

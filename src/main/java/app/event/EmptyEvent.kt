/*
 * Event class with no fields, so instances compare by identity.
 */
package app.event

class EmptyEvent {
}

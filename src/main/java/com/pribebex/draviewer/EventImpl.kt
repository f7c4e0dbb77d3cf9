/*
 * Implements Event with a mutable consumed flag, initially false and kept outside equals, hashCode
 * and copy.
 */
package com.pribebex.draviewer

internal data class EventImpl<T>(override val value: T) : Event<T> {
    var consumed: Boolean = false
}

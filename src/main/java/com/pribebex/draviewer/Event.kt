/*
 * Declares a generic contract exposing one read-only value of type T.
 */
package com.pribebex.draviewer

interface Event<T> {
    val value: T
}

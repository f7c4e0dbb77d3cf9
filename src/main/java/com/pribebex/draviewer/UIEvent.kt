/*
 * Wraps values in EventImpl when they are set or posted on LiveData; observeEvent passes each
 * wrapped value to the observer once by marking the event consumed.
 */
package com.pribebex.draviewer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MutableLiveData<Event<T>>.setValue(value: T) = setValue(EventImpl(value))

fun <T> MutableLiveData<Event<T>>.postValue(value: T) = postValue(EventImpl(value))

// Passes each event's value to the observer only once
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, observer: Observer<in T>) =
        observe(
                owner,
                Observer<Event<T>> {
                    // Fails with IllegalStateException for events not created as EventImpl.
                    check(it is EventImpl<T>)
                    if (!it.consumed) {
                        it.consumed = true
                        observer.onChanged(it.value)
                    }
                }
        )

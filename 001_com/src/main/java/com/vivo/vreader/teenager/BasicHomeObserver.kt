package com.vivo.vreader.teenager

import androidx.lifecycle.Observer

/**
 * Wraps a Kotlin function as a LiveData observer and passes each emitted value through unchanged.
 */
class BasicHomeObserver(private val function: Function1<Any?, Unit>) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        function.invoke(obj)
    }
}

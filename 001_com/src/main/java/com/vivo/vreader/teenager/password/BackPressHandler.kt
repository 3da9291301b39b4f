/*
 * Contract that lets a controller take a back press; returning true means it handled the press and
 * the activity must not finish.
 */
package com.vivo.vreader.teenager.password

interface BackPressHandler {
    fun onBackPressed(): Boolean
}

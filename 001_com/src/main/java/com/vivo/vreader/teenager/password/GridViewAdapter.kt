package com.vivo.vreader.teenager.password

/**
 * Holder of the key-press listener that the Teenage*Controller classes implement: each press on
 * the password keyboard reports the key's text.
 */
class GridViewAdapter {
    interface KeyBoardSeletedListene {
        fun onKeyBoardClick(text: String)
    }
}

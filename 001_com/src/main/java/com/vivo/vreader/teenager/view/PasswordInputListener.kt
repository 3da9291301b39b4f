/*
 * Receives the trimmed field text after every change, split by whether every cell is filled.
 */
package com.vivo.vreader.teenager.view

interface PasswordInputListener {
    /**
     * 输入密码
     */
    fun onPasswordIncomplete(passWord : String)

    /**
     * 输入完毕
     */
    fun onPasswordComplete(passWord : String)
}

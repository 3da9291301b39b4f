/*
 * Account service whose user id and token are both empty strings.
 */
package com.vivo.vreader.common.services

class EmptyInfoService : AccountService {
    override fun getUserId(): String = ""
    override fun getToken(): String = ""
}

/*
 * Gson type token for HashMap<String, String>, used to parse binder extras JSON.
 */
package com.vivo.vreader.novel.listen.notification

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<HashMap<String, String>>()

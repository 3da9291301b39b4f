/*
 * Gson type token for HashMap<String, String>, used to parse start-intent extras JSON.
 */
package com.vivo.vreader.novel.listen.notification

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<HashMap<String, String>>()

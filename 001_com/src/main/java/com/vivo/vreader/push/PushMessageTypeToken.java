/*
 * Captures PushMessageData as a Gson type so fromJson can read push payloads.
 */
package com.vivo.vreader.push;

import com.google.gson.reflect.TypeToken;

public class PushMessageTypeToken extends TypeToken<PushMessageData> {
}

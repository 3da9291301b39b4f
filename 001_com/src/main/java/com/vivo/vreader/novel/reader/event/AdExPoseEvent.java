/*
 * Empty marker event kept by @Keep; it carries no data, only its type.
 */
package com.vivo.vreader.novel.reader.event;

import androidx.annotation.Keep;

@Keep
public class AdExPoseEvent {
}

/*
 * A class that implements WebLifecycleMarker and adds no fields or methods.
 */
package com.vivo.vreader.common.webapi.adapter;

import com.vivo.vreader.common.webapi.WebLifecycleMarker;

public class WebLifecycleAdapter implements WebLifecycleMarker {
}

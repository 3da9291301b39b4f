/*
 * A class that implements WebCapabilityMarker and adds no fields or methods.
 */
package com.vivo.vreader.common.webapi.adapter;

import com.vivo.vreader.common.webapi.WebCapabilityMarker;

public class WebCapabilityAdapter implements WebCapabilityMarker {
}

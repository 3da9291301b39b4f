/*
 * Holds one shared, initially empty string list, created when InstanceHolder is first accessed.
 */
package com.vivo.push.store;

import java.util.ArrayList;

public final class ListHolder {
	
	public ArrayList<String> values = null;
	
	public ListHolder(byte unused) {
		this.values = new ArrayList<String>();
	}
	
    public static final class InstanceHolder {
    	public static ListHolder instance = new ListHolder((byte) 0);
    }
	
}

package com.hp.hpl.sparta;

/**
 * The cache of parsed strings that the XML parser keeps (a Hashtable serves as one).
 */
public interface f {
    Object get(Object key);

    Object put(Object key, Object value);

    int size();
}

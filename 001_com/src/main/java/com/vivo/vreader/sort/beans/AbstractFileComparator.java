/*
 * Base for file comparators; order holds the direction, where 0 means one way and any other value
 * (default 1) means the other.
 */
package com.vivo.vreader.sort.beans;

import java.util.Comparator;

public abstract class AbstractFileComparator implements Comparator<FileItem> {

    public int order = 1;

}

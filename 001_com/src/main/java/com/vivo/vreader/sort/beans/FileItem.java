/*
 * Describes a file entry by the type, name, time and size that the comparators read.
 */
package com.vivo.vreader.sort.beans;

public interface FileItem {
      boolean isDirectory();

      boolean isFile();

      String getName();

      long getDateModified();

      long getSize();

      void setDateModified(long time);
}

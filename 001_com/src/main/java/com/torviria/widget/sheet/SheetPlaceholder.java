/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.torviria.widget.sheet;

public class SheetPlaceholder {
}

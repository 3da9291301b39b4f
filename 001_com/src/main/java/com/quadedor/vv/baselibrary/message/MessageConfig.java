/*
 * Holds one shared Boolean flag, which stays null until some code assigns it.
 */
package com.quadedor.vv.baselibrary.message;

public class MessageConfig {

    public static Boolean enabled;
}

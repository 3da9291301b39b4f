/*
 * Volatile static slot for one shared ManagerHolder, null until assigned.
 */
package com.quadedor.vv.baselibrary.manager;

public class ManagerHolder {

    public static volatile ManagerHolder instance;

}

/*
 * Holds a single static instance field, which is null until assigned.
 */
package com.quadedor.pure;

public class PureHolder {

    public static PureHolder instance = null;

}

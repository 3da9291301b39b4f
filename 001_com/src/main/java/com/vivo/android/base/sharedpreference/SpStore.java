package com.vivo.android.base.sharedpreference;

/**
 * Preference parent class
 */
public interface SpStore {


}

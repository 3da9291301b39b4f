/*
 * A Hashtable subclass that also implements f and adds nothing.
 */
package com.hp.hpl.sparta;

import java.util.Hashtable;

public class Sparta$HashtableCache extends Hashtable implements f {
    public Sparta$HashtableCache() {
    }
}

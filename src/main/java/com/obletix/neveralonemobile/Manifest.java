/*
 * Holds one permission name string, reachable as Manifest.permission.C2D_MESSAGE.
 */
package com.obletix.neveralonemobile;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.obletix.neveralonemobile.permission.C2D_MESSAGE";
    }
}

/*
 * Exposes one permission name as a string constant under a nested permission class.
 */
package com.melmedex.appsmoacenter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melmedex.ninjaandzombies.freefull.google.global.common.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the app's custom cloud-to-device message permission name as a string constant for use in
 * code.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

/**
 * Main manifest for this app
 *
 */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.melmedex.ninjaandzombies.freefull.google.global.common.permission.C2D_MESSAGE";
    }

}

/*
 * Exposes one custom permission name as a string constant in a nested class.
 */
package com.velmetec.gif.whatsapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velmetec.gif.whatsapp.permission.C2D_MESSAGE";
    }
}

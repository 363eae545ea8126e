/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.callenia.candy.crush.jam.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.callenia.candy.crush.jam.free.permission.C2D_MESSAGE";
    }
}

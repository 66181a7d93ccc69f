/*
 * Holds the app's custom push-message permission name as a string constant for use in code.
 */
package com.dorrovik.zombieoverkill.ninegame;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dorrovik.zombieoverkill.ninegame.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds the push-message permission name as a string constant.
 */
package com.syvimex.txzhg;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "quicksdk_packName.permission.JPUSH_MESSAGE";
    }
}

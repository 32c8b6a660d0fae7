// Stand-in for Play services' GooglePlayServicesUtilLight.
package com.google.android.gms.common;

public class GooglePlayServicesUtilLight {
    /** Nothing can be installed here. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}

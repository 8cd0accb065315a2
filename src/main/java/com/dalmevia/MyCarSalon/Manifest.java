/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.dalmevia.MyCarSalon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalmevia.MyCarSalon.permission.C2D_MESSAGE";
    }
}

/*
 * Holds a permission name as a string constant for code to reference.
 */
package com.zalralix.ir.enlighten;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.zalralix.ir.enlighten.permission.MAPS_RECEIVE";
    }
}

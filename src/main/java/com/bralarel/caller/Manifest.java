package com.bralarel.caller;

public final class Manifest {
    /**
     * Permission names under this package's own prefix. Reference the constant rather than
     * repeating the string.
     */
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.bralarel.caller.permission.C2D_MESSAGE";
    }
}

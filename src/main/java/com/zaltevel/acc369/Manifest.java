/*
 * Holds the name of one custom permission as a nested string constant.
 */
package com.zaltevel.acc369;

public final class Manifest {
    public static final class permission {
        public static final String acc369 = "getui.permission.GetuiService.com.zaltevel.acc369";
    }
}

/*
 * Holds the integer resource id of the transparent drawable; the class cannot be instantiated.
 */
package com.ralsavex.module.zzwebresource;

public final class R$drawable {
    public static final int transparent = 2131231583;

    private R$drawable() {
    }
}

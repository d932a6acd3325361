/*
 * Holds integer resource ids for the skeleton show and hide animations.
 */
package com.ralsavex.module.zzwebresource;

public final class R$anim {
    public static final int skeleton_anim_hide = 2130772062;
    public static final int skeleton_anim_show = 2130772063;

    private R$anim() {
    }
}

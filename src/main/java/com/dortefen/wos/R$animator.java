/*
 * Lists the ids of this package's property-animator resources as compile-time int constants, the
 * kind Android loads through AnimatorInflater or as a view's state-list animator.
 */
package com.dortefen.wos;

/**
 * The type byte here is 0x02, so 0x7f020000 is entry 0 of this type and cannot collide with any id
 * in R$anim, whose type byte is 0x01.
 */
public final class R$animator {
   public static final int design_appbar_state_list_animator = 0x7f020000;
   public static final int design_fab_hide_motion_spec = 0x7f020001;
   public static final int design_fab_show_motion_spec = 0x7f020002;
   public static final int marquee_fade_in = 0x7f02000f;
   public static final int marquee_fade_out = 0x7f020010;
   public static final int mtrl_btn_state_list_anim = 0x7f020011;
   public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020012;
   public static final int mtrl_card_state_list_anim = 0x7f020013;
   public static final int mtrl_chip_state_list_anim = 0x7f020014;
   public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020017;
   public static final int mtrl_extended_fab_show_motion_spec = 0x7f020018;
   public static final int mtrl_extended_fab_state_list_animator = 0x7f020019;
   public static final int mtrl_fab_hide_motion_spec = 0x7f02001a;
   public static final int mtrl_fab_show_motion_spec = 0x7f02001b;
   public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f02001c;
   public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f02001d;

   /**
    * Private, so the class cannot be instantiated.
    */
   private R$animator() {
   }
}

/*
 * Holds the integer ids that Android assigns to this package's view and window animation
 * resources, so code can name an animation by a field rather than a literal number. Every field is
 * a compile-time constant. Callers pass one to Android APIs such as AnimationUtils.loadAnimation
 * or Activity.overridePendingTransition, which resolve it to the matching resource at run time.
 * The class keeps no state and needs no call order.
 */
package com.dortefen.wos;

/**
 * Each value follows the standard Android resource id layout 0xPPTTEEEE: the top byte 0x7f is the
 * application package, the next byte 0x01 is the resource type shared by every field here, and the
 * low 16 bits are the entry index. For example, alpha_enter = 0x7f01000c splits into package 0x7f,
 * type 0x01 and entry 0x000c, which is 12.
 */
public final class R$anim {
   /**
    * These are static final int constants, so Java copies their values into any class that reads
    * them at build time. A value changed here reaches a caller only after that caller is rebuilt
    * as well.
    */
   public static final int abc_fade_in = 0x7f010000;
   public static final int abc_fade_out = 0x7f010001;
   public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
   public static final int abc_popup_enter = 0x7f010003;
   public static final int abc_popup_exit = 0x7f010004;
   public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
   public static final int abc_slide_in_bottom = 0x7f010006;
   public static final int abc_slide_in_top = 0x7f010007;
   public static final int abc_slide_out_bottom = 0x7f010008;
   public static final int abc_slide_out_top = 0x7f010009;
   public static final int abc_tooltip_enter = 0x7f01000a;
   public static final int abc_tooltip_exit = 0x7f01000b;
   public static final int alpha_enter = 0x7f01000c;
   public static final int alpha_exit = 0x7f01000d;
   public static final int alpha_next_show = 0x7f01000e;
   public static final int alpha_show = 0x7f01000f;
   public static final int base_page_alpha_enter = 0x7f010010;
   public static final int base_page_alpha_exit = 0x7f010011;
   public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
   public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
   public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
   public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
   public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
   public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
   public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
   public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
   public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
   public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
   public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
   public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
   /**
    * All ids in this class are distinct and increase in declaration order, so no two animation
    * names resolve to the same resource.
    */
   public static final int common_dialog_in = 0x7f010020;
   public static final int common_dialog_out = 0x7f010021;
   public static final int design_bottom_sheet_slide_in = 0x7f010022;
   public static final int design_bottom_sheet_slide_out = 0x7f010023;
   public static final int design_snackbar_in = 0x7f010024;
   public static final int design_snackbar_out = 0x7f010025;
   public static final int fragment_fast_out_extra_slow_in = 0x7f01002a;
   public static final int hide_to_top_right = 0x7f01002b;
   public static final int lib_basepage_slide_in_from_bottom = 0x7f01002c;
   public static final int lib_basepage_slide_in_from_left = 0x7f01002d;
   public static final int lib_basepage_slide_in_from_right = 0x7f01002e;
   public static final int lib_basepage_slide_in_from_top = 0x7f01002f;
   public static final int lib_basepage_slide_out_to_bottom = 0x7f010030;
   public static final int lib_basepage_slide_out_to_left = 0x7f010031;
   public static final int lib_basepage_slide_out_to_right = 0x7f010032;
   public static final int lib_basepage_slide_out_to_top = 0x7f010033;
   public static final int mtrl_bottom_sheet_slide_in = 0x7f01003c;
   public static final int mtrl_bottom_sheet_slide_out = 0x7f01003d;
   public static final int mtrl_card_lowers_interpolator = 0x7f01003e;
   public static final int pophidden_anim = 0x7f010043;
   public static final int popshow_anim = 0x7f010044;
   public static final int popwindow_layout_alpha_in = 0x7f010045;
   public static final int popwindow_layout_alpha_in_call_phone = 0x7f010046;
   public static final int popwindow_layout_alpha_out = 0x7f010047;
   public static final int popwindow_layout_alpha_out_long = 0x7f010048;
   public static final int popwindow_layout_translate_out = 0x7f010049;
   public static final int scale_from_big_to_small = 0x7f01005a;
   public static final int scale_from_small_to_big = 0x7f01005b;
   public static final int slide_in_from_bottom = 0x7f010062;
   public static final int slide_in_from_bottom_call_phone = 0x7f010063;
   public static final int slide_in_from_bottom_test = 0x7f010064;
   public static final int slide_in_from_left = 0x7f010065;
   public static final int slide_in_from_right = 0x7f010066;
   public static final int slide_in_from_top = 0x7f010067;
   public static final int slide_out_to_bottom = 0x7f01006a;
   public static final int slide_out_to_bottom_test = 0x7f01006b;
   public static final int slide_out_to_left = 0x7f01006c;
   public static final int slide_out_to_right = 0x7f01006d;
   public static final int slide_out_to_top = 0x7f01006e;

   /**
    * The private constructor stops the class from being instantiated, since it serves only as a
    * namespace for the constants above.
    */
   private R$anim() {
   }
}

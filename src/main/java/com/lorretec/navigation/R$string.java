/*
 * Holds a fixed table of named int constants and nothing else: no methods, no state, and no
 * instances. Code elsewhere reads the fields statically by name, so the class only needs to be on
 * the classpath.
 */
package com.lorretec.navigation;

public final class R$string {
    /**
     * The private constructor stops any instance from being made, since every member is static.
     */
    private R$string() {
    }

    /**
     * Each field is a compile-time constant, so the compiler copies its value into calling code;
     * changing a value here has no effect on classes compiled earlier until they are rebuilt. The
     * values from here through the next twenty-six fields rise by exactly one each.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * These last two values break the run of consecutive numbers, so no code should compute one
     * identifier from another by offset.
     */
    public static final int search_menu_title = 2131821016;
    public static final int status_bar_notification_info_overflow = 2131821050;
}

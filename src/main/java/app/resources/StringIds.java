/*
 * Maps each string name to a fixed int identifier. Some fields are constant expressions set at
 * declaration, and the rest are blank finals assigned in the static block at the end. Values rise
 * with declaration order: 2131689472 to 2131689498 without a gap, then 2131689701 and 2131689706.
 */
package app.resources;

/**
 * String identifiers.
 */
public final class StringIds {

    public static final int abc_action_bar_home_description = 2131689472;

    public static final int abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = 2131689474;

    public static final int abc_action_mode_done = 2131689475;

    public static final int abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application;

    public static final int abc_capital_off = 2131689478;

    public static final int abc_capital_on = 2131689479;

    /**
     * The ten shortcut-label fields from here through abc_prepend_shortcut_label are blank finals
     * numbered 2131689480 to 2131689489, so none of them can serve as a switch case label.
     */
    public static final int abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label;

    public static final int abc_search_hint = 2131689490;

    public static final int abc_searchview_description_clear = 2131689491;

    public static final int abc_searchview_description_query = 2131689492;

    /**
     * Blank final at 2131689493, between the inline 2131689492 above and 2131689494 below.
     */
    public static final int abc_searchview_description_search;

    public static final int abc_searchview_description_submit = 2131689494;

    public static final int abc_searchview_description_voice = 2131689495;

    /**
     * Share menu.
     */
    public static final int abc_shareactionprovider_share_with;

    /**
     * Share menu.
     */
    public static final int abc_shareactionprovider_share_with_application;

    /**
     * Ends the unbroken run at 2131689498; search_menu_title then jumps to 2131689701, and the
     * last field to 2131689706.
     */
    public static final int abc_toolbar_collapse_description = 2131689498;

    /**
     * Search menu.
     */
    public static final int search_menu_title = 2131689701;

    public static final int status_bar_notification_info_overflow = 2131689706;

    static {
        // The assignments execute once, when StringIds is first initialized, in the same order as
        // the declarations above. Each blank final needs exactly one line here for the class to
        // compile.
        abc_action_bar_up_description = 2131689473;
        abc_activity_chooser_view_see_all = 2131689476;
        abc_activitychooserview_choose_application = 2131689477;
        abc_menu_alt_shortcut_label = 2131689480;
        abc_menu_ctrl_shortcut_label = 2131689481;
        abc_menu_delete_shortcut_label = 2131689482;
        abc_menu_enter_shortcut_label = 2131689483;
        abc_menu_function_shortcut_label = 2131689484;
        abc_menu_meta_shortcut_label = 2131689485;
        abc_menu_shift_shortcut_label = 2131689486;
        abc_menu_space_shortcut_label = 2131689487;
        abc_menu_sym_shortcut_label = 2131689488;
        abc_prepend_shortcut_label = 2131689489;
        abc_searchview_description_search = 2131689493;
        abc_shareactionprovider_share_with = 2131689496;
        abc_shareactionprovider_share_with_application = 2131689497;
    }

}

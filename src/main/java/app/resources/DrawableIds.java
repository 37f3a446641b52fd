/*
 * Maps each drawable name to a fixed int identifier; the class has no methods or state beyond
 * these constants. Fields given a value in their declaration are constant expressions. The other
 * fields are blank finals that get their value in the static block at the end, so only the first
 * kind can appear in switch case labels or annotation values. Read in declaration order, the
 * values rise from 2131230727 on the first field to 2131230950 on the last, one apart within each
 * run, with gaps between runs.
 */
package app.resources;

/**
 * Drawables identifiers.
 */
public final class DrawableIds {

    /**
     * Blank final whose value, 2131230727, is set in the static block. Removing that assignment,
     * or assigning it a second time, stops the class from compiling, because a blank static final
     * must be assigned exactly once.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;

    /**
     * Constant expression set at declaration. Its 2131230728 is one above
     * abc_ab_share_pack_mtrl_alpha's 2131230727, so numeric order follows declaration order even
     * where the two ways of assigning alternate.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;

    /**
     * Button flat.
     */
    public static final int abc_btn_borderless_material;

    /**
     * Checkbox.
     */
    public static final int abc_btn_check_material;

    /**
     * Checkbox animation.
     */
    public static final int abc_btn_check_material_anim;

    /**
     * The _000 and _015 pair holds the consecutive values 2131230732 and 2131230733; the matching
     * radio pair below takes 2131230738 and 2131230739.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    /**
     * Assigned 2131230734 in the static block, one above the inline 2131230733 before it. Both
     * kinds compare by value alike, but only the inline kind can be read without initializing this
     * class.
     */
    public static final int abc_btn_colored_material;

    /**
     * Button default background.
     */
    public static final int abc_btn_default_mtrl_shape;

    /**
     * Radio button.
     */
    public static final int abc_btn_radio_material;

    /**
     * Radio button animation.
     */
    public static final int abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    /**
     * These two switch values, 2131230740 and 2131230741, close the button run; the next field,
     * abc_cab_background_internal_bg, takes 2131230742 in the static block.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    /**
     * Action bar background.
     */
    public static final int abc_cab_background_internal_bg;

    /**
     * Action bar background.
     */
    public static final int abc_cab_background_top_material;

    /**
     * Action bar background.
     */
    public static final int abc_cab_background_top_mtrl_alpha;

    /**
     * Inline 2131230745 sits between abc_cab_background_top_mtrl_alpha (2131230744) and
     * abc_dialog_material_background (2131230746), both of which are set in the static block.
     */
    public static final int abc_control_background_material = 2131230745;

    /**
     * Dialog background.
     */
    public static final int abc_dialog_material_background;

    /**
     * Editable text.
     */
    public static final int abc_edit_text_material;

    /**
     * Action bar back.
     */
    public static final int abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    /**
     * Blank final whose 2131230751 fills the slot between the inline 2131230750 above and
     * 2131230752 below.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = 2131230752;

    /**
     * Copy.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha;

    /**
     * Cut.
     */
    public static final int abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    /**
     * Paste.
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha;

    /**
     * Select all.
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha;

    /**
     * Share.
     */
    public static final int abc_ic_menu_share_mtrl_alpha;

    /**
     * This field and the six star icons after it run unbroken from 2131230759 to 2131230765, all
     * set at declaration.
     */
    public static final int abc_ic_search_api_material = 2131230759;

    /**
     * Full star small.
     */
    public static final int abc_ic_star_black_16dp = 2131230760;

    /**
     * Full star medium.
     */
    public static final int abc_ic_star_black_36dp = 2131230761;

    /**
     * Full star big.
     */
    public static final int abc_ic_star_black_48dp = 2131230762;

    /**
     * Half star small.
     */
    public static final int abc_ic_star_half_black_16dp = 2131230763;

    /**
     * Half star medium.
     */
    public static final int abc_ic_star_half_black_36dp = 2131230764;

    /**
     * Half star big.
     */
    public static final int abc_ic_star_half_black_48dp = 2131230765;

    public static final int abc_ic_voice_search_api_material = 2131230766;

    public static final int abc_item_background_holo_dark = 2131230767;

    public static final int abc_item_background_holo_light = 2131230768;

    public static final int abc_list_divider_material = 2131230769;

    /**
     * Blank final at 2131230770, between abc_list_divider_material (2131230769) and
     * abc_list_focused_holo (2131230771).
     */
    public static final int abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = 2131230771;

    /**
     * Default long press background.
     */
    public static final int abc_list_longpressed_holo = 2131230772;

    public static final int abc_list_pressed_holo_dark = 2131230773;

    public static final int abc_list_pressed_holo_light = 2131230774;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

    public static final int abc_list_selector_background_transition_holo_light = 2131230776;

    /**
     * Default disabled selection background.
     */
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;

    /**
     * Default disabled selection background.
     */
    public static final int abc_list_selector_disabled_holo_light = 2131230778;

    /**
     * Default selection background.
     */
    public static final int abc_list_selector_holo_dark = 2131230779;

    /**
     * Default selection background.
     */
    public static final int abc_list_selector_holo_light = 2131230780;

    /**
     * The five fields from here through abc_ratingbar_small_material are blank finals that take
     * 2131230781 to 2131230785 in the static block.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material;

    public static final int abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

    /**
     * Slider.
     */
    public static final int abc_seekbar_thumb_material;

    /**
     * Slider.
     */
    public static final int abc_seekbar_tick_mark_material;

    /**
     * Slider.
     */
    public static final int abc_seekbar_track_material;

    /**
     * Together with the three seekbar fields above and the switch and tab fields below, these
     * blank finals run from 2131230791 to 2131230798; abc_tab_indicator_mtrl_alpha then resumes
     * inline at 2131230799.
     */
    public static final int abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material;

    /**
     * Switch track.
     */
    public static final int abc_switch_track_mtrl_alpha;

    /**
     * Tab indicator.
     */
    public static final int abc_tab_indicator_material;

    /**
     * Tab indicator.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

    /**
     * Text cursor.
     */
    public static final int abc_text_cursor_material;

    /**
     * The text-select handle and text-field fields from here down to abc_textfield_search_material
     * are blank finals numbered 2131230801 through 2131230811, each one above the field before it.
     */
    public static final int abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material;

    /**
     * Last of the run that starts at 2131230727. The next field jumps from 2131230812 to
     * 2131230816, so no field in this class holds 2131230813 to 2131230815.
     */
    public static final int abc_vector_test = 2131230812;

    public static final int btn_checkbox_checked_mtrl = 2131230816;

    /**
     * Checkbox animation.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230817;

    public static final int btn_checkbox_unchecked_mtrl = 2131230818;

    /**
     * Checkbox animation.
     */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230819;

    /**
     * Its 2131230821 follows 2131230819 on the field above, so no field in this class holds
     * 2131230820.
     */
    public static final int btn_radio_off_mtrl = 2131230821;

    /**
     * Radio animation.
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230822;

    public static final int btn_radio_on_mtrl = 2131230823;

    /**
     * Radio animation.
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230824;

    /**
     * Values jump from 2131230824 to 2131230935 here; the twelve notification fields then run
     * unbroken to 2131230946.
     */
    public static final int notification_action_background = 2131230935;

    public static final int notification_bg = 2131230936;

    public static final int notification_bg_low = 2131230937;

    public static final int notification_bg_low_normal = 2131230938;

    public static final int notification_bg_low_pressed = 2131230939;

    public static final int notification_bg_normal = 2131230940;

    public static final int notification_bg_normal_pressed = 2131230941;

    public static final int notification_icon_background = 2131230942;

    public static final int notification_template_icon_bg = 2131230943;

    public static final int notification_template_icon_low_bg = 2131230944;

    public static final int notification_tile_bg = 2131230945;

    public static final int notify_panel_notification_icon_bg = 2131230946;

    /**
     * 2131230949 skips 2131230947 and 2131230948 after notify_panel_notification_icon_bg;
     * tooltip_frame_light takes the next value, 2131230950.
     */
    public static final int tooltip_frame_dark = 2131230949;

    public static final int tooltip_frame_light = 2131230950;

    static {
        // Executes once, when the class is first initialized, for example on the first read of any
        // field set here. Reading only fields initialized at their declaration does not trigger
        // it. The statements follow declaration order, so each assigned value is above the one on
        // the previous line.
        abc_ab_share_pack_mtrl_alpha = 2131230727;
        abc_btn_borderless_material = 2131230729;
        abc_btn_check_material = 2131230730;
        abc_btn_check_material_anim = 2131230731;
        abc_btn_colored_material = 2131230734;
        abc_btn_default_mtrl_shape = 2131230735;
        abc_btn_radio_material = 2131230736;
        abc_btn_radio_material_anim = 2131230737;
        abc_cab_background_internal_bg = 2131230742;
        abc_cab_background_top_material = 2131230743;
        abc_cab_background_top_mtrl_alpha = 2131230744;
        abc_dialog_material_background = 2131230746;
        abc_edit_text_material = 2131230747;
        abc_ic_ab_back_material = 2131230748;
        abc_ic_commit_search_api_mtrl_alpha = 2131230751;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
        abc_ic_menu_cut_mtrl_alpha = 2131230754;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
        abc_ic_menu_selectall_mtrl_alpha = 2131230757;
        abc_ic_menu_share_mtrl_alpha = 2131230758;
        abc_list_divider_mtrl_alpha = 2131230770;
        abc_menu_hardkey_panel_mtrl_mult = 2131230781;
        abc_popup_background_mtrl_mult = 2131230782;
        abc_ratingbar_indicator_material = 2131230783;
        abc_ratingbar_material = 2131230784;
        abc_ratingbar_small_material = 2131230785;
        abc_seekbar_thumb_material = 2131230791;
        abc_seekbar_tick_mark_material = 2131230792;
        abc_seekbar_track_material = 2131230793;
        abc_spinner_mtrl_am_alpha = 2131230794;
        abc_spinner_textfield_background_material = 2131230795;
        abc_switch_thumb_material = 2131230796;
        abc_switch_track_mtrl_alpha = 2131230797;
        abc_tab_indicator_material = 2131230798;
        abc_text_cursor_material = 2131230800;
        abc_text_select_handle_left_mtrl_dark = 2131230801;
        abc_text_select_handle_left_mtrl_light = 2131230802;
        abc_text_select_handle_middle_mtrl_dark = 2131230803;
        abc_text_select_handle_middle_mtrl_light = 2131230804;
        abc_text_select_handle_right_mtrl_dark = 2131230805;
        abc_text_select_handle_right_mtrl_light = 2131230806;
        abc_textfield_activated_mtrl_alpha = 2131230807;
        abc_textfield_default_mtrl_alpha = 2131230808;
        abc_textfield_search_activated_mtrl_alpha = 2131230809;
        abc_textfield_search_default_mtrl_alpha = 2131230810;
        // Last assignment in the block: abc_textfield_search_material's 2131230811 sits just below
        // abc_vector_test's inline 2131230812.
        abc_textfield_search_material = 2131230811;
    }

}

package com.zomato.photofilters;

public final class R {

  public static final class DrawableRes {
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230748;

    public static final int abc_action_bar_item_background_material = 2131230749;

    public static final int abc_btn_borderless_material = 2131230750;

    public static final int abc_btn_check_material = 2131230751;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230753;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230754;

    public static final int abc_btn_colored_material = 2131230755;

    public static final int abc_btn_default_mtrl_shape = 2131230756;

    public static final int abc_btn_radio_material = 2131230757;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230759;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230760;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230761;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230762;

    public static final int abc_cab_background_internal_bg = 2131230763;

    public static final int abc_cab_background_top_material = 2131230764;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230765;

    public static final int abc_control_background_material = 2131230766;

    public static final int abc_dialog_material_background = 2131230767;

    public static final int abc_edit_text_material = 2131230768;

    public static final int abc_ic_ab_back_material = 2131230769;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230770;

    public static final int abc_ic_clear_material = 2131230771;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230772;

    public static final int abc_ic_go_search_api_material = 2131230773;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230774;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230775;

    public static final int abc_ic_menu_overflow_material = 2131230776;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230777;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230778;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230779;

    public static final int abc_ic_search_api_material = 2131230780;

    public static final int abc_ic_voice_search_api_material = 2131230781;

    public static final int abc_item_background_holo_dark = 2131230782;

    public static final int abc_item_background_holo_light = 2131230783;

    public static final int abc_list_divider_mtrl_alpha = 2131230785;

    public static final int abc_list_focused_holo = 2131230786;

    public static final int abc_list_longpressed_holo = 2131230787;

    public static final int abc_list_pressed_holo_dark = 2131230788;

    public static final int abc_list_pressed_holo_light = 2131230789;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230790;

    public static final int abc_list_selector_background_transition_holo_light = 2131230791;

    public static final int abc_list_selector_disabled_holo_dark = 2131230792;

    public static final int abc_list_selector_disabled_holo_light = 2131230793;

    public static final int abc_list_selector_holo_dark = 2131230794;

    public static final int abc_list_selector_holo_light = 2131230795;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230796;

    public static final int abc_popup_background_mtrl_mult = 2131230797;

    public static final int abc_ratingbar_indicator_material = 2131230798;

    public static final int abc_ratingbar_material = 2131230799;

    public static final int abc_ratingbar_small_material = 2131230800;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230801;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230802;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230803;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230804;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230805;

    public static final int abc_seekbar_thumb_material = 2131230806;

    public static final int abc_seekbar_tick_mark_material = 2131230807;

    public static final int abc_seekbar_track_material = 2131230808;

    public static final int abc_spinner_mtrl_am_alpha = 2131230809;

    public static final int abc_spinner_textfield_background_material = 2131230810;

    public static final int abc_switch_thumb_material = 2131230813;

    public static final int abc_switch_track_mtrl_alpha = 2131230814;

    public static final int abc_tab_indicator_material = 2131230815;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230816;

    public static final int abc_text_cursor_material = 2131230817;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230821;

    public static final int abc_textfield_default_mtrl_alpha = 2131230822;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230823;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230824;

    public static final int abc_textfield_search_material = 2131230825;

    public static final int abc_vector_test = 2131230826;

    public static final int notification_action_background = 2131231267;

    public static final int notification_bg = 2131231268;

    public static final int notification_bg_low = 2131231269;

    public static final int notification_bg_low_normal = 2131231270;

    public static final int notification_bg_low_pressed = 2131231271;

    public static final int notification_bg_normal = 2131231272;

    public static final int notification_bg_normal_pressed = 2131231273;

    public static final int notification_icon_background = 2131231274;

    public static final int notification_template_icon_bg = 2131231275;

    public static final int notification_template_icon_low_bg = 2131231276;

    public static final int notification_tile_bg = 2131231277;

    public static final int notify_panel_notification_icon_bg = 2131231278;

    public static final int tooltip_frame_dark = 2131231393;

    public static final int tooltip_frame_light = 2131231394;

    public static final int vignette;

    static {
      vignette = 2131231406;
    }
  }

  public static final class StringRes {
    public static final int abc_action_bar_home_description = 2131820698;

    public static final int abc_action_bar_up_description = 2131820699;

    public static final int abc_action_menu_overflow_description = 2131820700;

    public static final int abc_action_mode_done = 2131820701;

    public static final int abc_activity_chooser_view_see_all = 2131820702;

    public static final int abc_activitychooserview_choose_application = 2131820703;

    public static final int abc_capital_off = 2131820704;

    public static final int abc_capital_on = 2131820705;

    public static final int abc_search_hint = 2131820716;

    public static final int abc_searchview_description_clear = 2131820717;

    public static final int abc_searchview_description_query = 2131820718;

    public static final int abc_searchview_description_search = 2131820719;

    public static final int abc_searchview_description_submit = 2131820720;

    public static final int abc_searchview_description_voice = 2131820721;

    public static final int abc_shareactionprovider_share_with = 2131820722;

    public static final int abc_shareactionprovider_share_with_application = 2131820723;

    public static final int abc_toolbar_collapse_description = 2131820724;

    public static final int adele;

    public static final int amazon;

    public static final int app_name = 2131820754;

    public static final int april;

    public static final int audrey;

    public static final int bluemess;

    public static final int clarendon;

    public static final int cruz;

    public static final int haan;

    public static final int lime;

    public static final int mars;

    public static final int metropolis;

    public static final int oldman;

    public static final int rise;

    public static final int search_menu_title = 2131821302;

    public static final int starlit;

    public static final int status_bar_notification_info_overflow = 2131821328;

    public static final int struck;

    public static final int whisper;

    static {
      adele = 2131820737;
      amazon = 2131820747;
      april = 2131820761;
      audrey = 2131820764;
      bluemess = 2131820780;
      clarendon = 2131820840;
      cruz = 2131820898;
      haan = 2131821025;
      lime = 2131821068;
      mars = 2131821075;
      metropolis = 2131821102;
      oldman = 2131821202;
      rise = 2131821272;
      starlit = 2131821326;
      struck = 2131821408;
      whisper = 2131821496;
    }
  }
}

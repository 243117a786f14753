package com.lantalia.mediaplayer.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int seekBarRotation = 2130969503;

        private attr() {
        }
    }

    public static final class color {
        public static final int ab_text_title_shadow = 2131099648;
        public static final int media_volume_controller_background = 2131099853;
        public static final int transparent = 2131099973;
        public static final int video_controller_button_background = 2131099978;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165274;
        public static final int activity_vertical_margin = 2131165275;
        public static final int inivideoview_screen_lock_button_margin_bottom = 2131165454;
        public static final int inivideoview_screen_lock_button_margin_left = 2131165455;
        public static final int inivideoview_screen_lock_button_margin_top = 2131165456;
        public static final int media_action_bar_button_height = 2131165639;
        public static final int media_action_bar_button_margin_left = 2131165640;
        public static final int media_action_bar_button_margin_right = 2131165641;
        public static final int media_action_bar_button_width = 2131165642;
        public static final int seekbar_thumb_height = 2131165982;
        public static final int speed_controller_button_text_size = 2131166003;
        public static final int subtitle_margin_bottom = 2131166004;
        public static final int volume_controller_margin_top = 2131166074;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int apptheme_btn_radio_holo_dark = 2131230817;
        public static final int apptheme_btn_radio_off_disabled_focused_holo_dark = 2131230818;
        public static final int apptheme_btn_radio_off_disabled_holo_dark = 2131230819;
        public static final int apptheme_btn_radio_off_focused_holo_dark = 2131230820;
        public static final int apptheme_btn_radio_off_holo_dark = 2131230821;
        public static final int apptheme_btn_radio_off_pressed_holo_dark = 2131230822;
        public static final int apptheme_btn_radio_on_disabled_focused_holo_dark = 2131230823;
        public static final int apptheme_btn_radio_on_disabled_holo_dark = 2131230824;
        public static final int apptheme_btn_radio_on_focused_holo_dark = 2131230825;
        public static final int apptheme_btn_radio_on_holo_dark = 2131230826;
        public static final int apptheme_btn_radio_on_pressed_holo_dark = 2131230827;
        public static final int apptheme_list_pressed_holo_light = 2131230828;
        public static final int apptheme_scrubber_control_disabled_holo = 2131230829;
        public static final int apptheme_scrubber_control_disabled_white = 2131230830;
        public static final int apptheme_scrubber_control_focused_holo = 2131230831;
        public static final int apptheme_scrubber_control_focused_white = 2131230832;
        public static final int apptheme_scrubber_control_normal_holo = 2131230833;
        public static final int apptheme_scrubber_control_normal_white = 2131230834;
        public static final int apptheme_scrubber_control_pressed_holo = 2131230835;
        public static final int apptheme_scrubber_control_pressed_white = 2131230836;
        public static final int apptheme_scrubber_control_selector_holo_light = 2131230837;
        public static final int apptheme_scrubber_control_selector_white = 2131230838;
        public static final int apptheme_scrubber_primary_holo = 2131230839;
        public static final int apptheme_scrubber_primary_white = 2131230840;
        public static final int apptheme_scrubber_progress_horizontal_holo_light = 2131230841;
        public static final int apptheme_scrubber_progress_horizontal_white = 2131230842;
        public static final int apptheme_scrubber_secondary_holo = 2131230843;
        public static final int apptheme_scrubber_secondary_white = 2131230844;
        public static final int apptheme_scrubber_track_holo_light = 2131230845;
        public static final int apptheme_scrubber_track_white = 2131230846;
        public static final int config_hdpi = 2131231030;
        public static final int config_mdpi = 2131231031;
        public static final int filtershow_scrubber = 2131231098;
        public static final int filtershow_scrubber_control_disabled = 2131231099;
        public static final int filtershow_scrubber_control_disabled_green = 2131231100;
        public static final int filtershow_scrubber_control_focused = 2131231101;
        public static final int filtershow_scrubber_control_focused_green = 2131231102;
        public static final int filtershow_scrubber_control_normal = 2131231103;
        public static final int filtershow_scrubber_control_normal_green = 2131231104;
        public static final int filtershow_scrubber_control_pressed = 2131231105;
        public static final int filtershow_scrubber_control_pressed_green = 2131231106;
        public static final int filtershow_scrubber_green = 2131231107;
        public static final int filtershow_scrubber_primary = 2131231108;
        public static final int filtershow_scrubber_primary_green = 2131231109;
        public static final int filtershow_scrubber_secondary = 2131231110;
        public static final int filtershow_scrubber_secondary_green = 2131231111;
        public static final int filtershow_scrubber_track = 2131231112;
        public static final int filtershow_scrubber_track_green = 2131231113;
        public static final int filtershow_slider = 2131231114;
        public static final int filtershow_slider_green = 2131231115;
        public static final int ic_10rewind = 2131231123;
        public static final int ic_30forward = 2131231124;
        public static final int ic_audiotrack_grey600_24dp = 2131231128;
        public static final int ic_audiotrack_white_24dp = 2131231130;
        public static final int ic_battery_20_white_36dp = 2131231131;
        public static final int ic_battery_30_white_36dp = 2131231132;
        public static final int ic_battery_50_white_36dp = 2131231133;
        public static final int ic_battery_60_white_36dp = 2131231134;
        public static final int ic_battery_80_white_36dp = 2131231135;
        public static final int ic_battery_90_white_36dp = 2131231136;
        public static final int ic_battery_charging_full_white_36dp = 2131231137;
        public static final int ic_battery_std_white_36dp = 2131231138;
        public static final int ic_close_window_holo_dark = 2131231142;
        public static final int ic_config = 2131231143;
        public static final int ic_equalizer_white_24dp = 2131231147;
        public static final int ic_fast_forward_white_36dp = 2131231148;
        public static final int ic_fast_rewind_white_36dp = 2131231149;
        public static final int ic_keyboard_arrow_left_white_36dp = 2131231182;
        public static final int ic_lock_open_white_36dp = 2131231188;
        public static final int ic_lock_outline_white_36dp = 2131231189;
        public static final int ic_lock_outline_white_48dp = 2131231190;
        public static final int ic_menu_more = 2131231197;
        public static final int ic_pause_white_24dp = 2131231332;
        public static final int ic_pause_white_36dp = 2131231333;
        public static final int ic_picture_in_picture_white_24dp = 2131231334;
        public static final int ic_play_arrow_white_24dp = 2131231336;
        public static final int ic_play_arrow_white_36dp = 2131231337;
        public static final int ic_repeat_grey600_36dp = 2131231387;
        public static final int ic_repeat_white_36dp = 2131231388;
        public static final int ic_signal_wifi_statusbar_1_bar_white_36dp = 2131231390;
        public static final int ic_signal_wifi_statusbar_2_bar_white_36dp = 2131231391;
        public static final int ic_signal_wifi_statusbar_3_bar_white_36dp = 2131231392;
        public static final int ic_signal_wifi_statusbar_4_bar_white_36dp = 2131231393;
        public static final int ic_signal_wifi_statusbar_connected_no_internet_1_white_36dp = 2131231394;
        public static final int ic_signal_wifi_statusbar_connected_no_internet_2_white_36dp = 2131231395;
        public static final int ic_signal_wifi_statusbar_connected_no_internet_3_white_36dp = 2131231396;
        public static final int ic_signal_wifi_statusbar_connected_no_internet_4_white_36dp = 2131231397;
        public static final int ic_signal_wifi_statusbar_connected_no_internet_white_36dp = 2131231398;
        public static final int ic_signal_wifi_statusbar_not_connected_white_36dp = 2131231399;
        public static final int ic_signal_wifi_statusbar_null_white_36dp = 2131231400;
        public static final int ic_skip_next_white_36dp = 2131231402;
        public static final int ic_skip_previous_white_36dp = 2131231403;
        public static final int ic_speed_down = 2131231404;
        public static final int ic_speed_up = 2131231405;
        public static final int ic_subtitles_grey600_24dp = 2131231408;
        public static final int ic_subtitles_white_24dp = 2131231409;
        public static final int ic_video_collection_white_24dp = 2131231414;
        public static final int ic_video_collection_white_36dp = 2131231415;
        public static final int ic_volume_off_white_24dp = 2131231424;
        public static final int ic_volume_up_white_24dp = 2131231425;
        public static final int image_load_error = 2131231430;
        public static final int main_menu_item_focused = 2131231471;
        public static final int media_popup_speed_button_background = 2131231489;
        public static final int media_speed_controller_background = 2131231490;
        public static final int media_speed_controller_background2 = 2131231491;
        public static final int media_speed_controller_background3 = 2131231492;
        public static final int mediacontroller_bg = 2131231494;
        public static final int tv_indicator_nomal_background = 2131231975;
        public static final int video_controller_function_btn_background = 2131231977;
        public static final int window16x9 = 2131231981;
        public static final int window235x1 = 2131231982;
        public static final int window3x2 = 2131231983;
        public static final int window4x3 = 2131231984;
        public static final int windowfull = 2131231985;
        public static final int windowmax = 2131231986;
        public static final int windoworg = 2131231987;

        private drawable() {
        }
    }

    public static final class id {
        public static final int CW270 = 2131296261;
        public static final int CW90 = 2131296262;
        public static final int custom_statusbar_battery_iView = 2131296563;
        public static final int custom_statusbar_battery_tView = 2131296564;
        public static final int custom_statusbar_lLayout = 2131296565;
        public static final int custom_statusbar_time_tView = 2131296566;
        public static final int custom_statusbar_wifi_iView = 2131296567;
        public static final int item_video_qualities_radiobutton = 2131296870;
        public static final int item_video_qualities_title_textview = 2131296871;
        public static final int media_actionbar_button_layout = 2131296999;
        public static final int media_actionbar_done_button = 2131297000;
        public static final int media_actionbar_media_route_button = 2131297001;
        public static final int media_actionbar_rLayout = 2131297002;
        public static final int media_actionbar_title_tView = 2131297003;
        public static final int media_controller_default_rLayout = 2131297014;
        public static final int media_controller_ffwd = 2131297015;
        public static final int media_controller_main_lLayout = 2131297016;
        public static final int media_controller_next = 2131297017;
        public static final int media_controller_pause = 2131297018;
        public static final int media_controller_prev = 2131297019;
        public static final int media_controller_rew = 2131297020;
        public static final int media_controller_screen_lock_button = 2131297021;
        public static final int media_controller_thumbnail_iView = 2131297022;
        public static final int media_controller_time = 2131297023;
        public static final int media_controller_time_current = 2131297024;
        public static final int media_popup_controller_list_lLayout = 2131297031;
        public static final int media_popup_controller_listview = 2131297032;
        public static final int media_popup_controller_seekbar = 2131297033;
        public static final int media_popup_controller_seekbar_lLayout = 2131297034;
        public static final int media_popup_controller_seekbar_label_lLayout = 2131297035;
        public static final int media_popup_controller_seekbar_marking_lLayout = 2131297036;
        public static final int media_popup_controller_seekbar_wrapper = 2131297037;
        public static final int media_popup_controller_video_qualities_button = 2131297038;
        public static final int media_popup_controller_video_qualities_lLayout = 2131297039;
        public static final int media_popup_video_playback_speed_button = 2131297040;
        public static final int media_popup_video_playback_speed_button_lLayout = 2131297041;
        public static final int media_speed_controller_seekbar = 2131297052;
        public static final int media_speed_controller_seekbar_wrapper = 2131297053;
        public static final int media_speed_controller_speed_down = 2131297054;
        public static final int media_volume_icon_iView = 2131297056;
        public static final int media_volume_main_lLayout = 2131297057;
        public static final int media_volume_seekbar = 2131297058;
        public static final int mediacontroller_progress = 2131297059;
        public static final int popup_exit = 2131297241;
        public static final int popup_layout = 2131297242;
        public static final int popup_pauseAndResume = 2131297243;
        public static final int popup_seekbar = 2131297244;
        public static final int popup_timeTextView = 2131297245;
        public static final int repeat = 2131297328;
        public static final int resize = 2131297329;
        public static final int volume_icon_iView = 2131297692;
        public static final int volume_seekbar = 2131297694;

        private id() {
        }
    }

    public static final class layout {
        public static final int list_item_video_qualities = 2131492983;
        public static final int media_actionbar = 2131493024;
        public static final int media_controller = 2131493025;
        public static final int media_popup = 2131493031;
        public static final int media_popup_controller = 2131493032;
        public static final int media_speed_controller = 2131493033;
        public static final int media_volume_controller = 2131493034;
        public static final int volume_controller = 2131493217;

        private layout() {
        }
    }

    public static final class string {
        public static final int VideoView_error_button = 2131820582;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820583;
        public static final int VideoView_error_text_unknown = 2131820584;
        public static final int VideoView_error_title = 2131820585;
        public static final int ok_title = 2131821130;
        public static final int video_qualities_dialog_menu_item_auto = 2131821302;
        public static final int video_qualities_dialog_menu_item_high = 2131821303;
        public static final int video_qualities_dialog_menu_item_low = 2131821304;
        public static final int video_qualities_dialog_title = 2131821305;

        private string() {
        }
    }

    public static final class style {
        public static final int FilterShowSlider = 2131886325;
        public static final int FilterShowSlider_Green = 2131886326;
        public static final int FilterShowSlider_Twm = 2131886327;
        public static final int FilterShowSlider_White = 2131886328;
        public static final int MediaController_ControlButton = 2131886393;
        public static final int MediaController_ControlButton_AspectRatio = 2131886394;
        public static final int MediaController_ControlButton_Ffwd = 2131886395;
        public static final int MediaController_ControlButton_Ffwd_TMH = 2131886396;
        public static final int MediaController_ControlButton_Minus = 2131886397;
        public static final int MediaController_ControlButton_Next = 2131886398;
        public static final int MediaController_ControlButton_Pause = 2131886399;
        public static final int MediaController_ControlButton_Play = 2131886400;
        public static final int MediaController_ControlButton_Plus = 2131886401;
        public static final int MediaController_ControlButton_Previous = 2131886402;
        public static final int MediaController_ControlButton_Repeat = 2131886403;
        public static final int MediaController_ControlButton_Rew = 2131886404;
        public static final int MediaController_ControlButton_Rew_TMH = 2131886405;
        public static final int MediaController_ControlButton_ScreenLock = 2131886406;
        public static final int MediaController_ControlButton_VideoQualities = 2131886407;
        public static final int RadioButtonAppTheme = 2131886453;
        public static final int VideoControllerText = 2131886753;

        private style() {
        }
    }

    public static final class styleable {
        public static final int VerticalSeekBar_seekBarRotation = 0;
        public static final int[] VerticalSeekBar = {2130969503};

        private styleable() {
        }
    }
}

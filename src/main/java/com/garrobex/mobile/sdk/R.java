package com.garrobex.mobile.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_in_from_bottom = 2130772044;
        public static int slide_out_to_bottom = 2130772053;

        private anim() {
        }
    }

    public static final class attr {
        public static int accentColor = 2130968578;
        public static int adSize = 2130968623;
        public static int adSizes = 2130968624;
        public static int adUnitId = 2130968625;
        public static int ad_marker_color = 2130968626;
        public static int ad_marker_width = 2130968627;
        public static int auto_show = 2130968688;
        public static int bar_height = 2130968723;
        public static int buffered_color = 2130968770;
        public static int buttonSize = 2130968783;
        public static int circleCrop = 2130968846;
        public static int colorScheme = 2130968923;
        public static int controller_layout_id = 2130968985;
        public static int default_artwork = 2130969034;
        public static int hide_during_ads = 2130969288;
        public static int hide_on_touch = 2130969289;
        public static int imageAspectRatio = 2130969333;
        public static int imageAspectRatioAdjust = 2130969334;
        public static int mainColor = 2130969538;
        public static int played_ad_marker_color = 2130969772;
        public static int played_color = 2130969773;
        public static int player_layout_id = 2130969774;
        public static int ratio = 2130969821;
        public static int repeat_toggle_modes = 2130969855;
        public static int resize_mode = 2130969856;
        public static int scopeUris = 2130969882;
        public static int scrubber_color = 2130969886;
        public static int scrubber_disabled_size = 2130969887;
        public static int scrubber_dragged_size = 2130969888;
        public static int scrubber_drawable = 2130969889;
        public static int scrubber_enabled_size = 2130969890;
        public static int show_shuffle_button = 2130969941;
        public static int show_timeout = 2130969943;
        public static int shutter_background_color = 2130969946;
        public static int surface_type = 2130970026;
        public static int touch_target_height = 2130970197;
        public static int unplayed_color = 2130970226;
        public static int use_artwork = 2130970245;
        public static int use_controller = 2130970246;

        private attr() {
        }
    }

    public static final class color {

        public static int common_google_signin_btn_text_dark = 2131099866;
        public static int common_google_signin_btn_text_dark_default = 2131099867;
        public static int common_google_signin_btn_text_dark_disabled = 2131099868;
        public static int common_google_signin_btn_text_dark_focused = 2131099869;
        public static int common_google_signin_btn_text_dark_pressed = 2131099870;
        public static int common_google_signin_btn_text_light = 2131099871;
        public static int common_google_signin_btn_text_light_default = 2131099872;
        public static int common_google_signin_btn_text_light_disabled = 2131099873;
        public static int common_google_signin_btn_text_light_focused = 2131099874;
        public static int common_google_signin_btn_text_light_pressed = 2131099875;
        public static int common_google_signin_btn_tint = 2131099876;

        public static int default_accent_color = 2131099885;
        public static int default_ad_accent_color = 2131099886;
        public static int default_main_color = 2131099893;
        public static int exo_edit_mode_background_color = 2131099952;

        public static int track_title_color = 2131100826;
        public static int tracks_header_color = 2131100827;

        private color() {
        }
    }

    public static final class dimen {
        public static int ad_controls_height = 2131165276;
        public static int ad_controls_width = 2131165277;
        public static int ad_mark_radius = 2131165279;
        public static int ad_seekbar_right_mar = 2131165280;
        public static int ad_time_left_bottom_pad = 2131165281;
        public static int ad_time_left_right_mar = 2131165282;
        public static int ad_time_left_right_pad = 2131165283;
        public static int ad_time_left_text_size = 2131165284;
        public static int ad_title_bottom_pad = 2131165285;
        public static int ad_title_text_size = 2131165286;
        public static int cast_button_size = 2131165320;
        public static int controls_padding = 2131165350;
        public static int exo_media_button_height = 2131165436;
        public static int exo_media_button_width = 2131165437;
        public static int progressbar_size = 2131166270;
        public static int seekbar_bottom_padding = 2131166283;
        public static int seeker_height = 2131166284;
        public static int thumb_size = 2131166363;
        public static int title_height = 2131166368;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ad_loading_animation = 2131230852;
        public static int ad_seeker = 2131230853;
        public static int button_10sec = 2131231107;
        public static int button_back = 2131231108;
        public static int button_forward = 2131231109;

        public static int common_full_open_on_phone = 2131231152;
        public static int common_google_signin_btn_icon_dark = 2131231153;
        public static int common_google_signin_btn_icon_dark_focused = 2131231154;
        public static int common_google_signin_btn_icon_dark_normal = 2131231155;
        public static int common_google_signin_btn_icon_dark_normal_background = 2131231156;
        public static int common_google_signin_btn_icon_disabled = 2131231157;
        public static int common_google_signin_btn_icon_light = 2131231158;
        public static int common_google_signin_btn_icon_light_focused = 2131231159;
        public static int common_google_signin_btn_icon_light_normal = 2131231160;
        public static int common_google_signin_btn_icon_light_normal_background = 2131231161;
        public static int common_google_signin_btn_text_dark = 2131231162;
        public static int common_google_signin_btn_text_dark_focused = 2131231163;
        public static int common_google_signin_btn_text_dark_normal = 2131231164;
        public static int common_google_signin_btn_text_dark_normal_background = 2131231165;
        public static int common_google_signin_btn_text_disabled = 2131231166;
        public static int common_google_signin_btn_text_light = 2131231167;
        public static int common_google_signin_btn_text_light_focused = 2131231168;
        public static int common_google_signin_btn_text_light_normal = 2131231169;
        public static int common_google_signin_btn_text_light_normal_background = 2131231170;
        public static int dr_pause = 2131231229;
        public static int dr_play = 2131231230;
        public static int dr_replay = 2131231231;
        public static int dr_tracks = 2131231232;
        public static int exo_controls_fastforward = 2131231272;
        public static int exo_controls_fullscreen_enter = 2131231273;
        public static int exo_controls_fullscreen_exit = 2131231274;
        public static int exo_controls_next = 2131231275;
        public static int exo_controls_pause = 2131231276;
        public static int exo_controls_play = 2131231277;
        public static int exo_controls_previous = 2131231278;
        public static int exo_controls_repeat_all = 2131231279;
        public static int exo_controls_repeat_off = 2131231280;
        public static int exo_controls_repeat_one = 2131231281;
        public static int exo_controls_rewind = 2131231282;
        public static int exo_edit_mode_logo = 2131231286;

        public static int googleg_disabled_color_18 = 2131231493;
        public static int googleg_standard_color_18 = 2131231494;
        public static int ic_10sec = 2131231523;
        public static int ic_10sec_on = 2131231524;
        public static int ic_360_compass_body = 2131231525;
        public static int ic_360_compass_direction = 2131231526;
        public static int ic_ad_close = 2131231528;
        public static int ic_ad_loading = 2131231529;
        public static int ic_ad_pause = 2131231530;
        public static int ic_ad_play = 2131231531;
        public static int ic_ad_seekbar_full = 2131231532;
        public static int ic_ad_seekbar_played = 2131231533;
        public static int ic_back = 2131231537;
        public static int ic_back_on = 2131231538;
        public static int ic_forward = 2131231549;
        public static int ic_forward_on = 2131231550;
        public static int ic_halo = 2131231551;
        public static int ic_loading = 2131231556;
        public static int ic_pause = 2131231568;
        public static int ic_pause_holo = 2131231569;
        public static int ic_play = 2131231570;
        public static int ic_play_holo = 2131231571;
        public static int ic_replay = 2131231574;
        public static int ic_replay_holo = 2131231575;
        public static int ic_thumb = 2131231578;
        public static int ic_thumbseek = 2131231579;
        public static int ic_thumbseek_background = 2131231580;
        public static int ic_track_selected = 2131231581;
        public static int ic_tracks = 2131231582;
        public static int ic_tracks_close = 2131231583;
        public static int ic_tracks_on = 2131231584;
        public static int ic_tracks_on_halo = 2131231585;
        public static int live_indicator = 2131231873;
        public static int loading_animation = 2131231876;
        public static int seeker = 2131232128;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_container = 2131361909;
        public static int ad_marks = 2131361910;
        public static int ad_pause_button = 2131361911;
        public static int ad_play_button = 2131361912;
        public static int ad_progress_bar = 2131361913;
        public static int ad_seekbar = 2131361914;
        public static int ad_time_left = 2131361915;
        public static int ad_title = 2131361916;
        public static int adjust_height = 2131361921;
        public static int adjust_width = 2131361922;
        public static int auto = 2131362022;
        public static int backward_seek_button = 2131362033;
        public static int bottom_controls = 2131362098;
        public static int button = 2131362261;

        public static int cast_placeholder = 2131362300;
        public static int center = 2131362333;
        public static int clickthrough_close = 2131362349;
        public static int clickthrough_container = 2131362350;
        public static int compass_container = 2131362382;
        public static int compass_view = 2131362383;
        public static int controls_container = 2131362406;
        public static int current_time = 2131362443;
        public static int dark = 2131362449;
        public static int duration = 2131362513;
        public static int exo_artwork = 2131362580;
        public static int exo_content_frame = 2131362587;
        public static int exo_controller = 2131362588;
        public static int exo_controller_placeholder = 2131362589;
        public static int exo_duration = 2131362591;
        public static int exo_ffwd = 2131362595;
        public static int exo_next = 2131362602;
        public static int exo_overlay = 2131362605;
        public static int exo_pause = 2131362606;
        public static int exo_play = 2131362607;
        public static int exo_position = 2131362610;
        public static int exo_prev = 2131362611;
        public static int exo_progress = 2131362612;
        public static int exo_repeat_toggle = 2131362614;
        public static int exo_rew = 2131362615;
        public static int exo_shuffle = 2131362619;
        public static int exo_shutter = 2131362620;
        public static int exo_subtitles = 2131362623;
        public static int fill = 2131362647;
        public static int fit = 2131362651;
        public static int fixed_height = 2131362659;
        public static int fixed_width = 2131362660;
        public static int forward_seek_button = 2131362695;
        public static int icon_only = 2131362761;
        public static int light = 2131362996;
        public static int live_indicator = 2131363014;
        public static int match_parent = 2131363167;
        public static int next_button = 2131363260;
        public static int none = 2131363264;

        public static int normal = 2131363265;
        public static int pause_button = 2131363342;
        public static int play_button = 2131363360;
        public static int player_view = 2131363363;
        public static int prev_button = 2131363459;
        public static int prev_next_container = 2131363460;
        public static int progressBar = 2131363467;
        public static int progressbar = 2131363477;
        public static int radio = 2131363494;
        public static int replay_button = 2131363511;
        public static int seekbar = 2131363648;
        public static int seekbar_container = 2131363649;
        public static int side_panel = 2131363700;
        public static int slide = 2131363704;
        public static int standard = 2131363732;
        public static int surface_view = 2131363778;
        public static int text = 2131363807;
        public static int text1 = 2131363808;
        public static int text2 = 2131363809;
        public static int texture_view = 2131363825;
        public static int thumbnail = 2131363851;
        public static int title_view = 2131363860;
        public static int toolbar = 2131363863;
        public static int track_check_image = 2131363879;
        public static int track_divider = 2131363880;
        public static int track_title = 2131363881;
        public static int tracks_button = 2131363882;
        public static int web_view = 2131364283;
        public static int wide = 2131364291;
        public static int wrap_content = 2131364296;
        public static int zoom = 2131364444;

        private id() {
        }
    }

    public static final class integer {
        public static int google_play_services_version = 2131427344;

        private integer() {
        }
    }

    public static final class layout {
        public static int ad_controls_view = 2131558485;
        public static int exo_player_control_view = 2131558700;
        public static int exo_player_view = 2131558701;
        public static int fragment_player = 2131558840;
        public static int player_controls_view = 2131559010;
        public static int target_url_activity = 2131559055;
        public static int track_item_view = 2131559057;

        private layout() {
        }
    }

    public static final class string {
        public static int advertisement = 2132017186;
        public static int audio_tracks_title = 2132017231;

        public static int common_google_play_services_enable_button = 2132017287;
        public static int common_google_play_services_enable_text = 2132017288;
        public static int common_google_play_services_enable_title = 2132017289;
        public static int common_google_play_services_install_button = 2132017290;
        public static int common_google_play_services_install_text = 2132017291;
        public static int common_google_play_services_install_title = 2132017292;
        public static int common_google_play_services_notification_channel_name = 2132017293;
        public static int common_google_play_services_notification_ticker = 2132017294;
        public static int common_google_play_services_unknown_issue = 2132017295;
        public static int common_google_play_services_unsupported_text = 2132017296;
        public static int common_google_play_services_update_button = 2132017297;
        public static int common_google_play_services_update_text = 2132017298;
        public static int common_google_play_services_update_title = 2132017299;
        public static int common_google_play_services_updating_text = 2132017300;
        public static int common_google_play_services_wear_update_text = 2132017301;
        public static int common_open_on_phone = 2132017302;
        public static int common_signin_button_text = 2132017303;
        public static int common_signin_button_text_long = 2132017304;
        public static int compas = 2132017305;

        public static int exo_controls_fastforward_description = 2132017330;
        public static int exo_controls_next_description = 2132017334;
        public static int exo_controls_pause_description = 2132017337;
        public static int exo_controls_play_description = 2132017338;
        public static int exo_controls_previous_description = 2132017340;
        public static int exo_controls_repeat_all_description = 2132017341;
        public static int exo_controls_repeat_off_description = 2132017342;
        public static int exo_controls_repeat_one_description = 2132017343;
        public static int exo_controls_rewind_description = 2132017344;
        public static int exo_controls_stop_description = 2132017350;

        public static int fcm_fallback_notification_channel_label = 2132017392;
        public static int live = 2132017453;
        public static int live_indicator = 2132017454;
        public static int next_video = 2132017566;
        public static int open_advertisement_link = 2132017584;
        public static int pause_advertisement = 2132017593;
        public static int pause_video = 2132017594;
        public static int play_advertisement = 2132017597;
        public static int play_video = 2132017598;
        public static int previous_video = 2132017601;
        public static int replay_video = 2132017604;
        public static int s1 = 2132017605;
        public static int s2 = 2132017606;
        public static int s3 = 2132017607;
        public static int s4 = 2132017608;
        public static int s5 = 2132017609;
        public static int s6 = 2132017610;
        public static int s7 = 2132017611;
        public static int sec_10_back = 2132017616;
        public static int sec_10_forward = 2132017617;
        public static int tagmanager_preview_dialog_button = 2132017629;
        public static int tagmanager_preview_dialog_message = 2132017630;
        public static int tagmanager_preview_dialog_title = 2132017631;
        public static int text_tracks_title = 2132017633;
        public static int time = 2132017634;
        public static int track_close_title = 2132017642;
        public static int tracks = 2132017643;

        private string() {
        }
    }

    public static final class style {
        public static int AdControl = 2132082689;
        public static int AdControlButton = 2132082690;
        public static int AdControlProgressBar = 2132082691;

        public static int ControlButton = 2132083022;
        public static int ControlToggleButton = 2132083023;
        public static int ExoMediaButton = 2132083036;
        public static int ExoMediaButton_FastForward = 2132083037;
        public static int ExoMediaButton_Next = 2132083038;
        public static int ExoMediaButton_Pause = 2132083039;
        public static int ExoMediaButton_Play = 2132083040;
        public static int ExoMediaButton_Previous = 2132083041;
        public static int ExoMediaButton_Rewind = 2132083042;

        public static int Theme_IAPTheme = 2132083424;
        public static int TracksDialogAnimation = 2132083629;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] AdControlsView = new int[]{2130968578, 2130969538};
        public static int AdControlsView_accentColor = 0;
        public static int AdControlsView_mainColor = 1;
        public static int[] AdsAttrs = new int[]{2130968623, 2130968624, 2130968625};
        public static int AdsAttrs_adSize = 0;
        public static int AdsAttrs_adSizes = 1;
        public static int AdsAttrs_adUnitId = 2;
        public static int[] AspectRatioFrameLayout = new int[]{2130969856};
        public static int AspectRatioFrameLayout_resize_mode = 0;
        public static int[] ContentControlsView = new int[]{2130968578, 2130969538};
        public static int ContentControlsView_accentColor = 0;
        public static int ContentControlsView_mainColor = 1;
        public static int[] DefaultTimeBar = new int[]{2130968626, 2130968627, 2130968722, 2130968723, 2130968770, 2130969772, 2130969773, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130970197, 2130970226};
        public static int DefaultTimeBar_ad_marker_color = 0;
        public static int DefaultTimeBar_ad_marker_width = 1;
        public static int DefaultTimeBar_bar_gravity = 2;
        public static int DefaultTimeBar_bar_height = 3;
        public static int DefaultTimeBar_buffered_color = 4;
        public static int DefaultTimeBar_played_ad_marker_color = 5;
        public static int DefaultTimeBar_played_color = 6;
        public static int DefaultTimeBar_scrubber_color = 7;
        public static int DefaultTimeBar_scrubber_disabled_size = 8;
        public static int DefaultTimeBar_scrubber_dragged_size = 9;
        public static int DefaultTimeBar_scrubber_drawable = 10;
        public static int DefaultTimeBar_scrubber_enabled_size = 11;
        public static int DefaultTimeBar_touch_target_height = 12;
        public static int DefaultTimeBar_unplayed_color = 13;
        public static int[] LoadingImageView = new int[]{2130968846, 2130969333, 2130969334};
        public static int LoadingImageView_circleCrop = 0;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_imageAspectRatioAdjust = 2;
        public static int[] PlayerControlView = new int[]{2130968626, 2130968627, 2130968722, 2130968723, 2130968770, 2130968985, 2130969772, 2130969773, 2130969855, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969943, 2130970162, 2130970197, 2130970226};
        public static int PlayerControlView_ad_marker_color = 0;
        public static int PlayerControlView_ad_marker_width = 1;
        public static int PlayerControlView_bar_gravity = 2;
        public static int PlayerControlView_bar_height = 3;
        public static int PlayerControlView_buffered_color = 4;
        public static int PlayerControlView_controller_layout_id = 5;
        public static int PlayerControlView_played_ad_marker_color = 6;
        public static int PlayerControlView_played_color = 7;
        public static int PlayerControlView_repeat_toggle_modes = 8;
        public static int PlayerControlView_scrubber_color = 9;
        public static int PlayerControlView_scrubber_disabled_size = 10;
        public static int PlayerControlView_scrubber_dragged_size = 11;
        public static int PlayerControlView_scrubber_drawable = 12;
        public static int PlayerControlView_scrubber_enabled_size = 13;
        public static int PlayerControlView_show_fastforward_button = 14;
        public static int PlayerControlView_show_next_button = 15;
        public static int PlayerControlView_show_previous_button = 16;
        public static int PlayerControlView_show_rewind_button = 17;
        public static int PlayerControlView_show_shuffle_button = 18;
        public static int PlayerControlView_show_timeout = 19;
        public static int PlayerControlView_time_bar_min_update_interval = 20;
        public static int PlayerControlView_touch_target_height = 21;
        public static int PlayerControlView_unplayed_color = 22;
        public static int[] PlayerView = new int[]{2130968626, 2130968627, 2130968688, 2130968723, 2130968770, 2130968985, 2130969034, 2130969288, 2130969289, 2130969392, 2130969772, 2130969773, 2130969774, 2130969821, 2130969855, 2130969856, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969936, 2130969941, 2130969943, 2130969946, 2130970026, 2130970162, 2130970197, 2130970226, 2130970245, 2130970246};
        public static int PlayerView_ad_marker_color = 0;
        public static int PlayerView_ad_marker_width = 1;
        public static int PlayerView_auto_show = 2;
        public static int PlayerView_bar_height = 3;
        public static int PlayerView_buffered_color = 4;
        public static int PlayerView_controller_layout_id = 5;
        public static int PlayerView_default_artwork = 6;
        public static int PlayerView_hide_during_ads = 7;
        public static int PlayerView_hide_on_touch = 8;
        public static int PlayerView_keep_content_on_player_reset = 9;
        public static int PlayerView_played_ad_marker_color = 10;
        public static int PlayerView_played_color = 11;
        public static int PlayerView_player_layout_id = 12;
        public static int PlayerView_ratio = 13;
        public static int PlayerView_repeat_toggle_modes = 14;
        public static int PlayerView_resize_mode = 15;
        public static int PlayerView_scrubber_color = 16;
        public static int PlayerView_scrubber_disabled_size = 17;
        public static int PlayerView_scrubber_dragged_size = 18;
        public static int PlayerView_scrubber_drawable = 19;
        public static int PlayerView_scrubber_enabled_size = 20;
        public static int PlayerView_show_buffering = 21;
        public static int PlayerView_show_shuffle_button = 22;
        public static int PlayerView_show_timeout = 23;
        public static int PlayerView_shutter_background_color = 24;
        public static int PlayerView_surface_type = 25;
        public static int PlayerView_time_bar_min_update_interval = 26;
        public static int PlayerView_touch_target_height = 27;
        public static int PlayerView_unplayed_color = 28;
        public static int PlayerView_use_artwork = 29;
        public static int PlayerView_use_controller = 30;
        public static int[] SignInButton = new int[]{2130968783, 2130968923, 2130969882};
        public static int SignInButton_buttonSize = 0;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;
        public static int[] TintableImageButton = new int[]{2130968578, 2130969538};
        public static int TintableImageButton_accentColor = 0;
        public static int TintableImageButton_mainColor = 1;

        private styleable() {
        }
    }
}

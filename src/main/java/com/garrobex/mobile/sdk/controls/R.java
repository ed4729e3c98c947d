package com.garrobex.mobile.sdk.controls;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_from_bottom = 2130772044;
        public static int slide_out_to_bottom = 2130772053;

        private anim() {}
    }

    public static final class attr {
        public static int accentColor = 2130968578;
        public static int mainColor = 2130969538;

        private attr() {}
    }

    public static final class color {
        public static int default_accent_color = 2131099885;
        public static int default_ad_accent_color = 2131099886;
        public static int default_main_color = 2131099893;
        public static int track_title_color = 2131100826;
        public static int tracks_header_color = 2131100827;

        private color() {}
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
        public static int progressbar_size = 2131166270;
        public static int seekbar_bottom_padding = 2131166283;
        public static int seeker_height = 2131166284;
        public static int thumb_size = 2131166363;
        public static int title_height = 2131166368;

        private dimen() {}
    }

    public static final class drawable {
        public static int ad_loading_animation = 2131230852;
        public static int ad_seeker = 2131230853;
        public static int button_10sec = 2131231107;
        public static int button_back = 2131231108;
        public static int button_forward = 2131231109;
        public static int dr_pause = 2131231229;
        public static int dr_play = 2131231230;
        public static int dr_replay = 2131231231;
        public static int dr_tracks = 2131231232;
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

        private drawable() {}
    }

    public static final class id {
        public static int ad_marks = 2131361910;
        public static int ad_pause_button = 2131361911;
        public static int ad_play_button = 2131361912;
        public static int ad_progress_bar = 2131361913;
        public static int ad_seekbar = 2131361914;
        public static int ad_time_left = 2131361915;
        public static int ad_title = 2131361916;
        public static int backward_seek_button = 2131362033;
        public static int bottom_controls = 2131362098;
        public static int cast_placeholder = 2131362300;
        public static int clickthrough_close = 2131362349;
        public static int clickthrough_container = 2131362350;
        public static int compass_container = 2131362382;
        public static int compass_view = 2131362383;
        public static int controls_container = 2131362406;
        public static int current_time = 2131362443;
        public static int duration = 2131362513;
        public static int forward_seek_button = 2131362695;
        public static int live_indicator = 2131363014;
        public static int next_button = 2131363260;
        public static int pause_button = 2131363342;
        public static int play_button = 2131363360;
        public static int prev_button = 2131363459;
        public static int prev_next_container = 2131363460;
        public static int progressbar = 2131363477;
        public static int replay_button = 2131363511;
        public static int seekbar = 2131363648;
        public static int seekbar_container = 2131363649;
        public static int side_panel = 2131363700;
        public static int thumbnail = 2131363851;
        public static int title_view = 2131363860;
        public static int track_check_image = 2131363879;
        public static int track_divider = 2131363880;
        public static int track_title = 2131363881;
        public static int tracks_button = 2131363882;
        public static int web_view = 2131364283;

        private id() {}
    }

    public static final class layout {
        public static int ad_controls_view = 2131558485;
        public static int player_controls_view = 2131559010;
        public static int target_url_activity = 2131559055;
        public static int track_item_view = 2131559057;

        private layout() {}
    }

    public static final class string {
        public static int advertisement = 2132017186;
        public static int audio_tracks_title = 2132017231;
        public static int compas = 2132017305;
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
        public static int sec_10_back = 2132017616;
        public static int sec_10_forward = 2132017617;
        public static int text_tracks_title = 2132017633;
        public static int time = 2132017634;
        public static int track_close_title = 2132017642;
        public static int tracks = 2132017643;

        private string() {}
    }

    public static final class style {
        public static int AdControl = 2132082689;
        public static int AdControlButton = 2132082690;
        public static int AdControlProgressBar = 2132082691;
        public static int ControlButton = 2132083022;
        public static int ControlToggleButton = 2132083023;
        public static int TracksDialogAnimation = 2132083629;

        private style() {}
    }

    public static final class styleable {
        public static int AdControlsView_accentColor = 0;
        public static int AdControlsView_mainColor = 1;
        public static int ContentControlsView_accentColor = 0;
        public static int ContentControlsView_mainColor = 1;
        public static int TintableImageButton_accentColor = 0;
        public static int TintableImageButton_mainColor = 1;
        public static int[] AdControlsView = {R.attr.accentColor, R.attr.mainColor};
        public static int[] ContentControlsView = {R.attr.accentColor, R.attr.mainColor};
        public static int[] TintableImageButton = {R.attr.accentColor, R.attr.mainColor};

        private styleable() {}
    }
}

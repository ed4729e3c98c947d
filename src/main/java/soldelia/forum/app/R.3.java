package soldelia.forum.app;

public final class R {
    public static final class string {
        public static int xd_setting_quick_reply_bar_subtitles=2132019002;
        public static int xd_setting_quickgen_logout_messagedetail=2132019003;
        public static int xd_setting_quickgen_logout_messagetitle=2132019004;
        public static int xd_setting_quickgen_set_password_reminder=2132019005;
        public static int xd_setting_readability=2132019006;
        public static int xd_setting_recommend_notification=2132019007;
        public static int xd_setting_recommend_notification_subtitles=2132019008;
        public static int xd_setting_recommend_post=2132019009;
        public static int xd_setting_recommend_post_subtitles=2132019010;
        public static int xd_setting_removal_list_qry_author=2132019011;
        public static int xd_setting_removal_list_qry_fid=2132019012;
        public static int xd_setting_removal_list_qry_thread=2132019013;
        public static int xd_setting_removal_list_text=2132019014;
        public static int xd_setting_removelist_subtitle=2132019015;
        public static int xd_setting_removelist_title=2132019016;
        public static int xd_setting_section_about=2132019017;
        public static int xd_setting_section_account=2132019018;
        public static int xd_setting_section_administrator=2132019019;
        public static int xd_setting_section_notification=2132019020;
        public static int xd_setting_shake=2132019021;
        public static int xd_setting_shake_subtitles=2132019022;
        public static int xd_setting_show_images_link=2132019023;
        public static int xd_setting_swipe_post_list=2132019024;
        public static int xd_setting_swipe_post_list_subtitles=2132019025;
        public static int xd_setting_system_notification_enable_for_bookmark=2132019026;
        public static int xd_setting_system_notification_enable_for_createpost=2132019027;
        public static int xd_setting_system_notification_enable_for_createpost_pm=2132019028;
        public static int xd_setting_system_notification_enable_for_discussapp=2132019029;
        public static int xd_setting_system_notification_enable_for_follow=2132019030;
        public static int xd_setting_system_notification_enable_for_uwantsapp=2132019031;
        public static int xd_setting_system_notification_reenable_for_bookmark=2132019032;
        public static int xd_setting_system_notification_reenable_for_createpost=2132019033;
        public static int xd_setting_system_notification_reenable_for_createpost_pm=2132019034;
        public static int xd_setting_system_notification_reenable_for_follow=2132019035;
        public static int xd_setting_textsize=2132019036;
        public static int xd_setting_textsize_postcontent=2132019037;
        public static int xd_setting_textsize_sample_postcontent=2132019038;
        public static int xd_setting_textsize_sample_threadlist=2132019039;
        public static int xd_setting_textsize_subtitles=2132019040;
        public static int xd_setting_textsize_threadlist=2132019041;
        public static int xd_setting_tnc_custom=2132019042;
        public static int xd_setting_tnc_disable_ppid=2132019043;
        public static int xd_setting_tnc_legal=2132019044;
        public static int xd_setting_tnc_privacy=2132019045;
        public static int xd_setting_tnc_privacy_custom=2132019046;
        public static int xd_setting_tnc_privacy_detail=2132019047;
        public static int xd_setting_tnc_recommendrules=2132019048;
        public static int xd_setting_tnc_rules=2132019049;
        public static int xd_setting_tnc_ump_reset_title=2132019050;
        public static int xd_setting_touchid=2132019051;
        public static int xd_setting_touchid_subtitles=2132019052;
        public static int xd_setting_tutorial=2132019053;
        public static int xd_setting_tutorial_subtitles=2132019054;
        public static int xd_setting_username=2132019055;
        public static int xd_setting_watermark=2132019056;
        public static int xd_setting_watermark_subtitle=2132019057;
        public static int xd_share_cancel=2132019058;
        public static int xd_share_clipboardDone=2132019059;
        public static int xd_share_clipboard_appendMessage=2132019060;
        public static int xd_share_contentFooter=2132019061;
        public static int xd_share_contentFooter2=2132019062;
        public static int xd_share_copyLink=2132019063;
        public static int xd_share_discussapp_url=2132019064;
        public static int xd_share_facebookShare=2132019065;
        public static int xd_share_fail=2132019066;
        public static int xd_share_fbMessengerShare=2132019067;
        public static int xd_share_fidDesc=2132019068;
        public static int xd_share_install=2132019069;
        public static int xd_share_lineShare=2132019070;
        public static int xd_share_more=2132019071;
        public static int xd_share_qrCodeShare=2132019072;
        public static int xd_share_screenshotShare=2132019073;
        public static int xd_share_screenshotShareButtonTitle=2132019074;
        public static int xd_share_screenshotShareDesc1=2132019075;
        public static int xd_share_screenshotShareDesc2=2132019076;
        public static int xd_share_sendCancel=2132019077;
        public static int xd_share_sendDeny=2132019078;
        public static int xd_share_sendSuccess=2132019079;
        public static int xd_share_sendUnknown=2132019080;
        public static int xd_share_shareTo=2132019081;
        public static int xd_share_shareToIntent=2132019082;
        public static int xd_share_success=2132019083;
        public static int xd_share_toStore=2132019084;
        public static int xd_share_wechat=2132019085;
        public static int xd_share_wechatShareMoment=2132019086;
        public static int xd_share_wechatShareNormal=2132019087;
        public static int xd_share_wechat_fail=2132019088;
        public static int xd_share_whatsappShare=2132019089;
        public static int xd_signinwithapple_processing=2132019090;
        public static int xd_signinwithapple_success_processing=2132019091;
        public static int xd_signinwithapple_user_cancelled=2132019092;
        public static int xd_signinwithgoogle_processing=2132019093;
        public static int xd_threadList_add_quicklink_success=2132019094;
        public static int xd_threadList_filterButtonTitle=2132019095;
        public static int xd_threadList_filter_all=2132019096;
        public static int xd_threadList_filter_allmedia=2132019097;
        public static int xd_threadList_filter_and=2132019098;
        public static int xd_threadList_filter_any=2132019099;
        public static int xd_threadList_filter_digest=2132019100;
        public static int xd_threadList_filter_discuss=2132019101;
        public static int xd_threadList_filter_neutral=2132019102;
        public static int xd_threadList_filter_no_more_than=2132019103;
        public static int xd_threadList_filter_no_thread=2132019104;
        public static int xd_threadList_filter_no_thread2=2132019105;
        public static int xd_threadList_filter_poll=2132019106;
        public static int xd_threadList_filter_title=2132019107;
        public static int xd_threadList_filter_top=2132019108;
        public static int xd_threadList_multiple_filter_title=2132019109;
        public static int xd_threadList_pin_top_more=2132019110;
        public static int xd_threadList_pin_top_title=2132019111;
        public static int xd_threadList_remove_quicklink_success=2132019112;
        public static int xd_threadList_rule=2132019113;
        public static int xd_threadList_sortButtonTitle=2132019114;
        public static int xd_threadList_sort_post_time=2132019115;
        public static int xd_threadList_sort_reply_num=2132019116;
        public static int xd_threadList_sort_reply_time=2132019117;
        public static int xd_threadList_sort_view_num=2132019118;
        public static int xd_threadList_subforum=2132019119;
        public static int xd_threadList_theEnd=2132019120;
        public static int xd_threadList_typeTemplate=2132019121;
        public static int xd_thread_hashtags_title=2132019122;
        public static int xd_threadauthor_hide_post_dialog_message=2132019123;
        public static int xd_title_search=2132019124;
        public static int xd_tooltip_gifkeyboard=2132019125;
        public static int xd_tooltip_tatoppost=2132019126;
        public static int xd_tutorial_alert_noted=2132019127;
        public static int xd_tutorial_createPost_submit=2132019128;
        public static int xd_tutorial_createPost_tag_user=2132019129;
        public static int xd_tutorial_following_intro_details=2132019130;
        public static int xd_tutorial_following_intro_title=2132019131;
        public static int xd_tutorial_home_createPost=2132019132;
        public static int xd_tutorial_home_forumlist=2132019133;
        public static int xd_tutorial_home_profile=2132019134;
        public static int xd_tutorial_menu_accountVerify=2132019135;
        public static int xd_tutorial_menu_fans=2132019136;
        public static int xd_tutorial_menu_following=2132019137;
        public static int xd_tutorial_menu_profileAvatar=2132019138;
        public static int xd_tutorial_postList_fav=2132019139;
        public static int xd_tutorial_postList_following=2132019140;
        public static int xd_tutorial_postList_forumName=2132019141;
        public static int xd_tutorial_postList_postAvatar=2132019142;
        public static int xd_tutorial_postList_postMore=2132019143;
        public static int xd_tutorial_postList_pushGG=2132019144;
        public static int xd_tutorial_postList_quickReply=2132019145;
        public static int xd_tutorial_postList_quickReply_input=2132019146;
        public static int xd_tutorial_postList_quickReply_new=2132019147;
        public static int xd_tutorial_postList_share=2132019148;
        public static int xd_tutorial_profile_sendPM=2132019149;
        public static int xd_tutorial_quickReply_tag_user=2132019150;
        public static int xd_tutorial_stickyVideo_dismiss=2132019151;
        public static int xd_tutorial_threadList_menuPersonal=2132019152;
        public static int xd_tutorial_threadList_menuRules=2132019153;
        public static int xd_tutorial_threadList_menuViewModeGallery=2132019154;
        public static int xd_tutorial_threadList_menuViewModeText=2132019155;
        public static int xd_tutorial_threadList_more=2132019156;
        public static int xd_updateUserName_alertMsg=2132019157;
        public static int xd_userTag_title=2132019158;
        public static int xd_uwantstv_details_more_thread=2132019159;
        public static int xd_uwantstv_details_more_video=2132019160;
        public static int xd_uwantstv_live_channel=2132019161;
        public static int xd_uwantstv_sectionname_feature=2132019162;
        public static int xd_uwantstv_sectionname_hot=2132019163;
        public static int xd_uwantstv_sectionname_new=2132019164;
        public static int xd_verification_24hourWarning=2132019165;
        public static int xd_verification_VerifyNow=2132019166;
        public static int xd_verification_confirmVerifyCode=2132019167;
        public static int xd_verification_emailDuplicated=2132019168;
        public static int xd_verification_email_edm_alert=2132019169;
        public static int xd_verification_email_edm_alert_confirm=2132019170;
        public static int xd_verification_invalidVerifyCode=2132019171;
        public static int xd_verification_phone=2132019172;
        public static int xd_verification_phone_bind_suggestion_alert=2132019173;
        public static int xd_verification_phone_bind_suggestion_alert_cancel=2132019174;
        public static int xd_verification_phone_bind_suggestion_alert_confirm=2132019175;
        public static int xd_verification_pleaseEnterVerifyCode=2132019176;
        public static int xd_verification_pleaseVerifyMessage=2132019177;
        public static int xd_verification_resend=2132019178;
        public static int xd_verification_resend_count_down=2132019179;
        public static int xd_verification_title=2132019180;
        public static int xd_verification_userVerify=2132019181;
        public static int xd_verification_userVerifyBtn=2132019182;
        public static int xd_verification_username=2132019183;
        public static int xd_verification_usernameUpdateNow=2132019184;
        public static int xd_verification_verified_already=2132019185;
        public static int xd_verification_verifyCode=2132019186;
        public static int xd_verification_willSendEmailToMessage=2132019187;
        public static int xd_video_player_error_instantiating_decoder=2132019188;
        public static int xd_video_player_error_load_http_failure=2132019189;
        public static int xd_video_player_error_no_decoder=2132019190;
        public static int xd_video_player_error_no_secure_decoder=2132019191;
        public static int xd_video_player_error_querying_decoders=2132019192;
        public static int xd_youtube_error=2132019193;
        public static int xd_youtube_general_err=2132019194;
        public static int xd_youtube_invalidUrl=2132019195;
        public static int yes=2132019196;
        public static int 永久=2132019197;
    }
    public static final class style {
        public static int ActionMenuTextStyle=2132082688;
        public static int AdminControlBtn=2132082692;
        public static int AdminRmReasonInputText=2132082693;
        public static int AdminRmReasonLabel=2132082694;
        public static int AppBaseTheme=2132082706;
        public static int AppTheme=2132082707;
        public static int AppToolbar=2132082708;
        public static int AuthAlertBtn=2132082709;
        public static int AuthBtn=2132082710;
        public static int AuthContentMaxWrap=2132082711;
        public static int AuthContentWrap=2132082712;
        public static int AuthDescText=2132082713;
        public static int AuthDialogContentBaseWrap=2132082714;
        public static int AuthDialogContentWrap=2132082715;
        public static int AuthIndexContentWrap=2132082716;
        public static int AuthIndexHeaderIcon=2132082717;
        public static int AuthIndexHeaderWrap=2132082718;
        public static int AuthInput=2132082719;
        public static int AuthInputNoBackground=2132082720;
        public static int AuthInputWrap=2132082721;
        public static int AuthMarginBtn=2132082722;
        public static int AuthPhoneCode=2132082723;
        public static int AuthScrollView=2132082724;
        public static int BookmarkedTidsEditBtn=2132083002;
        public static int BookmarkedTidsEditNotiText=2132083003;
        public static int BookmarkedTidsFilterBtn=2132083004;
        public static int BreadcrumbHighlightText=2132083005;
        public static int BreadcrumbNormalText=2132083006;
        public static int Btn=2132083007;
        public static int CellHomeSourceText=2132083011;
        public static int CellHomeStatisticSmallText_PicMode=2132083012;
        public static int CellHomeStatisticSmallText_TextMode=2132083013;
        public static int CellHomeSubjectBigText_PicMode=2132083014;
        public static int CellHomeSubjectBigText_TextMode=2132083015;
        public static int CellHomeSubjectSmallText_PicMode=2132083016;
        public static int CellHomeSubjectSmallText_TextMode=2132083017;
        public static int CellHomeSubjectText_Base=2132083018;
        public static int CellHomeUseranmeBigText=2132083019;
        public static int CellHomeUseranmeSmallText=2132083020;
        public static int CellHomeUsernameText_Base=2132083021;
        public static int CreateThreadEditText=2132083024;
        public static int CreateThreadErrText=2132083025;
        public static int CreateThreadInputWrap=2132083026;
        public static int CustomAlertDialogTheme=2132083027;
        public static int CustomBottomSheetDialogTheme=2132083028;
        public static int CustomBottomSheetStyle=2132083029;
        public static int CustomTabLayout_Text=2132083030;
        public static int CustomTabPageIndicator=2132083031;
        public static int CustomTabPageIndicator_Text=2132083032;
        public static int DarkGreyText=2132083033;
        public static int DarkGreyText_Medium=2132083034;
        public static int FollowerRank_FidLabel_Header=2132083068;
        public static int FollowerRank_FidLabel_Normal=2132083069;
        public static int ForumsMenuItemIcon=2132083070;
        public static int ForumsMenuItemText=2132083071;
        public static int ForumsMenuItemWrap=2132083072;
        public static int FullScreenTransparentDialog=2132083074;
        public static int FullScreenTransparentWithoutDimDialog=2132083075;
        public static int GraySectionBar_GreenText=2132083076;
        public static int GrowFromMiddleDialogAnimation=2132083077;
        public static int InfoButtonStyle=2132083078;
        public static int MemberLoginErrorText=2132083099;
        public static int MemberLoginInputText=2132083100;
        public static int ModalView=2132083115;
        public static int MyActionBar=2132083116;
        public static int MyActionBarTitleText=2132083117;
        public static int NoBackgroundTheme=2132083118;
        public static int OpeningTheme=2132083119;
        public static int PollingBtn=2132083134;
        public static int PollingOption=2132083135;
        public static int PollingTitle=2132083136;
        public static int PollingVotes=2132083137;
        public static int PostListPullDownText=2132083138;
        public static int ProfileBackgroundImage=2132083170;
        public static int RecyclerView=2132083171;
        public static int ScrollView=2132083189;
        public static int SettingsCell=2132083190;
        public static int SettingsCellMask=2132083191;
        public static int SettingsDescTextView=2132083192;
        public static int SettingsDivider=2132083193;
        public static int SettingsSection=2132083194;
        public static int SettingsTextView=2132083195;
        public static int SettingsValueTextView=2132083196;
        public static int StickerPreviewButtonText=2132083262;
        public static int StyledIndicators=2132083263;
        public static int Switch=2132083264;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen=2132083412;
        public static int Theme_CustomSwitch=2132083416;
        public static int Theme_Transparent=2132083504;
        public static int Theme_TransparentFullScreen=2132083506;
        public static int Theme_TransparentFullScreenDim=2132083507;
        public static int Theme_TransparentFullScreen_Light=2132083508;
        public static int Theme_Transparent_WithTitle=2132083505;
        public static int ThreadCellAuthor=2132083623;
        public static int ThreadCellStatisticText=2132083624;
        public static int ThreadCell_ThreadType=2132083625;
        public static int ThreadSubForumName=2132083626;
        public static int TooltipTextAppearance=2132083628;
        public static int TransparentActivity=2132083630;
        public static int TransparentActivityForTransition=2132083631;
        public static int TransparentBottomSheetDialog=2132083632;
        public static int TransparentBottomSheetDialogWithDimLayer=2132083634;
        public static int TransparentBottomSheetDialog_Modal=2132083633;
        public static int TransparentDialog=2132083635;
        public static int TwoWayView=2132083636;
        public static int TwoWayViewBase=2132083637;
        public static int UserBasicPofileTextView=2132083638;
        public static int UserBasicProfileUserBlockedTextView=2132083639;
        public static int UserPofileCell=2132083640;
        public static int UserPofileTextView=2132083641;
        public static int UserProfileDivider=2132083642;
        public static int UserProfileSection=2132083643;
        public static int UserProfileSectionTitle=2132083644;
        public static int VponSplashTheme=2132083645;
        public static int WindowTitleBar=2132084033;
        public static int btnAdBroker_CTA=2132084034;
        public static int btnFbAd_CTA=2132084035;
        public static int btnFbAd_CTA_Blue=2132084036;
        public static int btnFbAd_CTA_Blue_Small=2132084037;
        public static int custome_rating_style=2132084046;
        public static int sticker_packs_list_item_author_style=2132084048;
    }
    public static final class styleable {
        public static int AppToolbar_appToolbarIcon;
        public static int AppToolbar_appToolbarIconColor=1;
        public static int AppToolbar_appToolbarTitle=2;
        public static int AppToolbar_appToolbarTitleGravity=3;
        public static int AspectRatioImageView_heightAspect;
        public static int AspectRatioImageView_widthAspect=1;
        public static int AuthenticationDescView_authenticationDescViewDrawableId;
        public static int AuthenticationDescView_authenticationDescViewText=1;
        public static int AuthenticationEditText_authenticationEditTextDebounce;
        public static int AuthenticationForgotPasswordBtnView_authenticationForgotPasswordBtnViewFromBind;
        public static int AuthenticationInputEmailView_authenticationInputEmailViewCheckEmail;
        public static int AuthenticationInputPasswordView_authenticationInputPasswordViewCheckPassword;
        public static int AuthenticationInputPasswordView_authenticationInputPasswordViewHint=1;
        public static int AuthenticationInputPhoneView_authenticationInputPhoneViewCheckPhone;
        public static int AuthenticationInputSecurityQuestionView_authenticationInputSecurityQuestionViewMode;
        public static int AuthenticationInputUsernameView_authenticationInputUsernameViewUseRandom;
        public static int AvatarView_avatarSize;
        public static int FollowBtnView_followBtnViewBtnColor;
        public static int FollowBtnView_followBtnViewBtnSize=1;
        public static int IconView_disableIconColor;
        public static int IconView_iconColor=1;
        public static int IconView_iconViewName=2;
        public static int ListItemView_desc;
        public static int ListItemView_icon=1;
        public static int ListItemView_statusText=2;
        public static int ListItemView_title=3;
        public static int ListItemView_titleColor=4;
        public static int ListItemView_useStatusIcon=5;
        public static int ListItemView_useSwitch=6;
        public static int OutlineImageView_innerBackgroundColor;
        public static int OutlineImageView_innerBorderWidth=1;
        public static int OutlineImageView_outlineColor=2;
        public static int OutlineImageView_outlineWidth=3;
        public static int OutlineImageView_outsideBackgroundColor=4;
        public static int PostCandyBtnView_imgVisibility;
        public static int TextSeparatorView_text;
        public static int[] AppToolbar=new int[]{
            2130968656, 2130968657, 2130968658, 2130968659
        };
        public static int[] AspectRatioImageView=new int[]{
            2130969278, 2130970274
        };
        public static int[] AuthenticationDescView=new int[]{
            2130968667, 2130968668
        };
        public static int[] AuthenticationEditText=new int[]{
            2130968669
        };
        public static int[] AuthenticationForgotPasswordBtnView=new int[]{
            2130968670
        };
        public static int[] AuthenticationInputEmailView=new int[]{
            2130968671
        };
        public static int[] AuthenticationInputPasswordView=new int[]{
            2130968672, 2130968673
        };
        public static int[] AuthenticationInputPhoneView=new int[]{
            2130968674
        };
        public static int[] AuthenticationInputSecurityQuestionView=new int[]{
            2130968675
        };
        public static int[] AuthenticationInputUsernameView=new int[]{
            2130968676
        };
        public static int[] AvatarView=new int[]{
            2130968689
        };
        public static int[] FollowBtnView=new int[]{
            2130969239, 2130969240
        };
        public static int[] IconView=new int[]{
            2130969050, 2130969310, 2130969319
        };
        public static int[] ListItemView=new int[]{
            2130969039, 2130969309, 2130970004, 2130970166, 2130970169, 2130970243, 2130970244
        };
        public static int[] OutlineImageView=new int[]{
            2130969352, 2130969353, 2130969732, 2130969733, 2130969734
        };
        public static int[] PostCandyBtnView=new int[]{
            2130969340
        };
        public static int[] TextSeparatorView=new int[]{
            2130970070
        };
    }
    public static final class xml {
        public static int file_paths=2132213761;
        public static int network_security_config=2132213765;
        public static int network_security_config_debug=2132213766;
        public static int searchable=2132213767;
    }
}

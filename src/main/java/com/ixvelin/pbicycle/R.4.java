package com.ixvelin.pbicycle;

public final class R {

    public static final class string {
        public static final int ssdk_googleplus=2131296308;
        public static final int ssdk_instagram=2131296316;
        public static final int ssdk_instagram_client_inavailable=2131296280;
        public static final int ssdk_instapaper=2131296326;
        public static final int ssdk_instapager_email_or_password_incorrect=2131296331;
        public static final int ssdk_instapager_login_html=2131296256;
        public static final int ssdk_instapaper_email=2131296327;
        public static final int ssdk_instapaper_login=2131296329;
        public static final int ssdk_instapaper_logining=2131296330;
        public static final int ssdk_instapaper_pwd=2131296328;
        public static final int ssdk_kaixin=2131296298;
        public static final int ssdk_kakaostory=2131296321;
        public static final int ssdk_kakaostory_client_inavailable=2131296284;
        public static final int ssdk_kakaotalk=2131296320;
        public static final int ssdk_kakaotalk_client_inavailable=2131296283;
        public static final int ssdk_laiwang=2131296334;
        public static final int ssdk_laiwang_client_inavailable=2131296287;
        public static final int ssdk_laiwangmoments=2131296335;
        public static final int ssdk_line=2131296322;
        public static final int ssdk_line_client_inavailable=2131296282;
        public static final int ssdk_linkedin=2131296307;
        public static final int ssdk_mingdao=2131296319;
        public static final int ssdk_mingdao_share_content=2131296340;
        public static final int ssdk_neteasemicroblog=2131296303;
        public static final int ssdk_oks_cancel=2131296257;
        public static final int ssdk_oks_finish=2131296258;
        public static final int ssdk_oks_list_friends=2131296266;
        public static final int ssdk_oks_multi_share=2131296262;
        public static final int ssdk_oks_pull_to_refresh=2131296268;
        public static final int ssdk_oks_refreshing=2131296270;
        public static final int ssdk_oks_release_to_refresh=2131296269;
        public static final int ssdk_oks_select_a_friend=2131296272;
        public static final int ssdk_oks_select_one_plat_at_least=2131296265;
        public static final int ssdk_oks_shake2share=2131296271;
        public static final int ssdk_oks_share=2131296261;
        public static final int ssdk_oks_share_canceled=2131296264;
        public static final int ssdk_oks_share_completed=2131296263;
        public static final int ssdk_oks_share_failed=2131296267;
        public static final int ssdk_oks_share_to=2131296260;
        public static final int ssdk_oks_sharing=2131296259;
        public static final int ssdk_pinterest=2131296311;
        public static final int ssdk_pinterest_client_inavailable=2131296279;
        public static final int ssdk_pocket=2131296325;
        public static final int ssdk_qq=2131296310;
        public static final int ssdk_qq_client_inavailable=2131296278;
        public static final int ssdk_qzone=2131296291;
        public static final int ssdk_renren=2131296297;
        public static final int ssdk_share_to_baidutieba=2131296337;
        public static final int ssdk_share_to_mingdao=2131296341;
        public static final int ssdk_share_to_qq=2131296339;
        public static final int ssdk_share_to_qzone=2131296338;
        public static final int ssdk_share_to_qzone_default=2131296342;
        public static final int ssdk_shortmessage=2131296300;
        public static final int ssdk_sinaweibo=2131296289;
        public static final int ssdk_sohumicroblog=2131296301;
        public static final int ssdk_sohusuishenkan=2131296302;
        public static final int ssdk_tencentweibo=2131296290;
        public static final int ssdk_tumblr=2131296313;
        public static final int ssdk_twitter=2131296296;
        public static final int ssdk_use_login_button=2131296343;
        public static final int ssdk_vkontakte=2131296315;
        public static final int ssdk_website=2131296274;
        public static final int ssdk_wechat=2131296292;
        public static final int ssdk_wechat_client_inavailable=2131296276;
        public static final int ssdk_wechatfavorite=2131296294;
        public static final int ssdk_wechatmoments=2131296293;
        public static final int ssdk_weibo_oauth_regiseter=2131296273;
        public static final int ssdk_weibo_upload_content=2131296275;
        public static final int ssdk_whatsapp=2131296324;
        public static final int ssdk_whatsapp_client_inavailable=2131296285;
        public static final int ssdk_yixin=2131296317;
        public static final int ssdk_yixin_client_inavailable=2131296281;
        public static final int ssdk_yixinmoments=2131296318;
        public static final int ssdk_youdao=2131296305;
        public static final int start=2131296699;
        public static final int step_length=2131296719;
        public static final int step_number=2131296687;
        public static final int step_three=2131296760;
        public static final int submit=2131296848;
        public static final int sunday=2131296703;
        public static final int system_json_error=2131296673;
        public static final int thursday=2131296707;
        public static final int ticker_text=2131296731;
        public static final int time_not_before_today=2131296865;
        public static final int title_activity_h5pay_activity_main=2131296867;
        public static final int title_activity_start=2131296728;
        public static final int to_name_paw=2131296679;
        public static final int todo=2131296712;
        public static final int top_hint=2131296353;
        public static final int tuesday=2131296705;
        public static final int uct_exit_login_button=2131296420;
        public static final int uct_item_change_password=2131296419;
        public static final int uct_item_history=2131296417;
        public static final int uct_item_pay=2131296413;
        public static final int uct_item_pay_history=2131296414;
        public static final int uct_item_points_history=2131296418;
        public static final int uct_item_refund=2131296415;
        public static final int uct_item_refund_history=2131296416;
        public static final int uct_rcg_alipay_cancle=2131296445;
        public static final int uct_rcg_alipay_fail=2131296443;
        public static final int uct_rcg_alipay_invalid=2131296444;
        public static final int uct_rcg_alipay_network_error=2131296442;
        public static final int uct_rcg_alipay_process=2131296441;
        public static final int uct_rcg_button=2131296430;
        public static final int uct_rcg_choose_alert=2131296435;
        public static final int uct_rcg_confim_account_syn_error=2131296439;
        public static final int uct_rcg_confim_freeze_error=2131296440;
        public static final int uct_rcg_confirm_error=2131296436;
        public static final int uct_rcg_confirm_password_error=2131296438;
        public static final int uct_rcg_deposit=2131296431;
        public static final int uct_rcg_deposit_alert=2131296447;
        public static final int uct_rcg_dialog_message=2131296434;
        public static final int uct_rcg_dialog_title=2131296433;
        public static final int uct_rcg_outtradeno_error=2131296437;
        public static final int uct_rcg_price=2131296429;
        public static final int uct_rcg_total_amount=2131296432;
        public static final int uct_rch_choose_amount=2131296451;
        public static final int uct_rch_deposit_amount=2131296450;
        public static final int uct_rch_gmt_payment=2131296452;
        public static final int uct_rch_json_error=2131296684;
        public static final int uct_rch_load_error=2131296454;
        public static final int uct_rch_message_error=2131296683;
        public static final int uct_rch_out_trade_no=2131296448;
        public static final int uct_rch_recharge=2131296685;
        public static final int uct_rch_trade_no=2131296449;
        public static final int uct_rch_unit=2131296453;
        public static final int uct_refund_alert_1=2131296461;
        public static final int uct_refund_alert_2=2131296462;
        public static final int uct_refund_alert_3=2131296463;
        public static final int uct_refund_button=2131296460;
        public static final int uct_refund_confirm_dialog_cancle=2131296471;
        public static final int uct_refund_confirm_dialog_confirm=2131296472;
        public static final int uct_refund_confirm_dialog_continue=2131296470;
        public static final int uct_refund_confirm_dialog_message=2131296467;
        public static final int uct_refund_confirm_dialog_title=2131296466;
        public static final int uct_refund_dialog_message=2131296465;
        public static final int uct_refund_dialog_title=2131296464;
        public static final int uct_refund_empty_code=2131296477;
        public static final int uct_refund_error_code=2131296475;
        public static final int uct_refund_freeze_code=2131296476;
        public static final int uct_refund_no_return_code=2131296474;
        public static final int uct_refund_password_error_code=2131296478;
        public static final int uct_refund_success_code=2131296473;
        public static final int uct_reh_balance=2131296482;
        public static final int uct_reh_create_time=2131296486;
        public static final int uct_reh_deposit=2131296481;
        public static final int uct_reh_finish=2131296489;
        public static final int uct_reh_finish_time=2131296487;
        public static final int uct_reh_initial=2131296488;
        public static final int uct_reh_status=2131296484;
        public static final int uct_reh_total=2131296483;
        public static final int uct_reh_unit=2131296485;
        public static final int uct_reh_trade_no=2131296480;
        public static final int uct_rh_bicycle_code=2131296424;
        public static final int uct_rh_cost=2131296425;
        public static final int uct_rh_create_time=2131296428;
        public static final int uct_rh_operation=2131296427;
        public static final int uct_rh_order_id=2131296421;
        public static final int uct_rh_station_code=2131296423;
        public static final int uct_rh_station_name=2131296422;
        public static final int uct_rh_time_consumption=2131296426;
        public static final int uct_uinfo_account_freeze=2131296459;
        public static final int uct_uinfo_balance_tag=2131296458;
        public static final int uct_uinfo_deposit_tag=2131296457;
        public static final int uct_uinfo_error_code=2131296456;
        public static final int uct_uinfo_password_error_code=2131296455;
        public static final int unfinished=2131296670;
        public static final int use_time=2131296688;
        public static final int velocity=2131296691;
        public static final int velocity_zero=2131296695;
        public static final int wednesday=2131296706;
        public static final int weight_info=2131296725;
        public static final int weigth=2131296723;
        public static final int youjidizhi_account_frozen=2131296808;
        public static final int youjidizhi_account_point_less=2131296805;
        public static final int youjidizhi_exchange_fail=2131296804;
        public static final int youjidizhi_exchange_goods_full=2131296813;
        public static final int youjidizhi_exchange_success=2131296803;
        public static final int youjidizhi_mounts_less=2131296806;
        public static final int youjidizhi_no_id=2131296811;
        public static final int youjidizhi_no_rent_ride=2131296812;
        public static final int youjidizhi_password_error=2131296809;
        public static final int youjidizhi_system_error=2131296802;
        public static final int youjidizhi_things_no_exit=2131296807;
        public static final int youjidizhi_username_error=2131296810;
        public static final int zero=2131296692;
        public static final int zhanghu=2131296446;
        public static final int zone_no_information=2131296755;
        public static final int zone_title=2131296754;
    }
    public static final class style {
        public static final int AnimBottom=2131427338;
        public static final int Animation=2131427341;
        public static final int Animation_activity=2131427342;
        public static final int Animation_activity_close_left_in_right_out=2131427344;

        public static final int Animation_activity_open_right_in_left_out=2131427343;
        public static final int AppBaseTheme=2131427328;
        public static final int AppTheme=2131427331;
        public static final int Bicycle_Renting=2131427379;
        public static final int Bicycle_Renting_nearbyStyle=2131427386;
        public static final int Bicycle_Renting_searchButtonStyle=2131427384;
        public static final int Bicycle_Renting_searchStyle=2131427385;
        public static final int Bicycle_Renting_selectorStyle=2131427387;
        public static final int Bicycle_back=2131427388;
        public static final int Bicycle_back_alertStyle=2131427389;
        public static final int Bubble_TextAppearance_Dark=2131427435;
        public static final int Bubble_TextAppearance_Light=2131427436;
        public static final int ClusterIcon_TextAppearance=2131427434;
        public static final int Common=2131427404;
        public static final int Common_itemmiddleStyle=2131427406;
        public static final int Common_itemmoreStyle=2131427405;
        public static final int Common_itemtextStyle=2131427407;
        public static final int Dialog=2131427337;

        public static final int Font=2131427358;
        public static final int Font_STHistoryClearStyle=2131427383;
        public static final int Font_STHistoryEmptyStyle=2131427382;
        public static final int Font_STHistoryNormalStyle=2131427381;
        public static final int Font_freshDialogMessageStyle=2131427411;
        public static final int Font_freshDialogTitleStyle=2131427410;
        public static final int Font_headTitleStyle=2131427359;
        public static final int Font_mainFooterTitleStyle=2131427360;
        public static final int Font_searchTypeStyle=2131427380;
        public static final int LOADING=2131427345;
        public static final int LOADING_bigStyle=2131427346;
        public static final int LOADING_gpsStyle=2131427348;
        public static final int LOADING_smallStyle=2131427347;
        public static final int Login=2131427392;
        public static final int Login_editViewStyle=2131427394;
        public static final int Login_loginButtonStyle=2131427393;
        public static final int Login_smsCodeCheckViewStyle=2131427395;
        public static final int Main_Footer=2131427361;
        public static final int Main_Footer_historyStyle=2131427363;
        public static final int Main_Footer_homeStyle=2131427362;
        public static final int Main_Footer_moreStyle=2131427364;
        public static final int Main_Footer_newStyle=2131427365;
        public static final int More=2131427396;
        public static final int More_imdCityListItemTitleStyle=2131427403;
        public static final int More_imdTabLeftStyle=2131427401;
        public static final int More_imdTabRightStyle=2131427402;
        public static final int More_itemContentImgStyle=2131427400;
        public static final int More_itemContentStyle=2131427398;
        public static final int More_itemContentTextStyle=2131427399;
        public static final int More_itemStyle=2131427397;
        public static final int MyCustomTheme=2131427336;
        public static final int MyDialogStyleBottom=2131427339;

        public static final int PROGRESSBAR=2131427349;
        public static final int PROGRESSBAR_downloadStyle=2131427350;
        public static final int PopupAnimation=2131427332;
        public static final int PopupAnimation1=2131427414;
        public static final int PopupAnimation2=2131427413;
        public static final int PopupEnrollAnimation=2131427333;
        public static final int PopupRentAnimation=2131427334;
        public static final int Qiehuan=2131427329;
        public static final int StationMap=2131427390;
        public static final int StationMap_ContentFontStyle=2131427391;

        public static final int step=2131427355;
        public static final int qishi=2131427353;

        public static final int Theme=2131427351;
        public static final int Theme_NoTitleBar=2131427352;
        public static final int Theme_activity_close_left_in_right_out=2131427357;

        public static final int Theme_activity_open_right_in_left_out=2131427356;
        public static final int Theme_freshDialogStyle=2131427412;
        public static final int TitleBarBackground=2131427335;

        public static final int Ucenter=2131427366;
        public static final int Ucenter_exitLoginButtonStyle=2131427372;
        public static final int Ucenter_itembottomStyle=2131427369;
        public static final int Ucenter_itemmiddleStyle=2131427368;
        public static final int Ucenter_itemmoreStyle=2131427371;
        public static final int Ucenter_itemtextStyle=2131427370;
        public static final int Ucenter_itemtopStyle=2131427367;
        public static final int Ucenter_rechargeButtonStyle=2131427375;

        public static final int Ucenter_rechargeDepositAlertStyle=2131427376;
        public static final int Ucenter_refundAlertStyle=2131427377;
        public static final int Ucenter_refundButtonStyle=2131427378;

        public static final int Ucenter_rentHistoryContentStyle=2131427374;
        public static final int Ucenter_rentHistoryTagStyle=2131427373;

        public static final int Widget=2131427408;

        public static final int Widget_searchBoxStyle=2131427409;
        public static final int accomplish=2131427422;
        public static final int accomplishbig=2131427423;
        public static final int accomplishline=2131427425;
        public static final int accomplishline2=2131427426;
        public static final int accomplishtext=2131427424;

        public static final int dialogNoFrame=2131427340;
        public static final int enrollStyle=2131427415;
        public static final int enrollStyleSpinner=2131427416;
        public static final int enrollStyleSpinner2=2131427417;
        public static final int exchange=2131427354;

        public static final int feedBackRatingBar=2131427420;
        public static final int layout_full=2131427430;
        public static final int layout_horizontal=2131427432;
        public static final int layout_vertical=2131427433;
        public static final int layout_wrap=2131427431;
        public static final int peoplerent=2131427429;
        public static final int phoneimage=2131427428;
        public static final int phonetextview=2131427427;
        public static final int progressBarHorizontal_color=2131427330;


        public static final int roomRatingBar=2131427419;


        public static final int sendActivity=2131427421;
        public static final int small_text_style=2131427418;
    }
    public static final class styleable {

    public static final int CircleImageView_border_color=1;


    public static final int CircleImageView_border_width=0;

    public static final int FreshEditTextView_background=19;
    public static final int FreshEditTextView_contentBottomMargin=7;
    public static final int FreshEditTextView_contentLeftMargin=5;
    public static final int FreshEditTextView_contentRightMargin=6;
    public static final int FreshEditTextView_contentTopMargin=4;
    public static final int FreshEditTextView_contentWeight=14;
    public static final int FreshEditTextView_deleteBottomMargin=11;
    public static final int FreshEditTextView_deleteDrawable=18;
    public static final int FreshEditTextView_deleteLeftMargin=9;
    public static final int FreshEditTextView_deleteRightMargin=10;
    public static final int FreshEditTextView_deleteTopMargin=8;
    public static final int FreshEditTextView_deleteWeight=15;
    public static final int FreshEditTextView_emptyTag=17;
    public static final int FreshEditTextView_tagBottomMargin=3;
    public static final int FreshEditTextView_tagDrawable=16;
    public static final int FreshEditTextView_tagLeftMargin=1;
    public static final int FreshEditTextView_tagRightMargin=2;
    public static final int FreshEditTextView_tagTopMargin=0;
    public static final int FreshEditTextView_tagWeight=13;
    public static final int FreshEditTextView_textColor=21;
    public static final int FreshEditTextView_textDigits=26;
    public static final int FreshEditTextView_textHeight=25;
    public static final int FreshEditTextView_textHint=22;
    public static final int FreshEditTextView_textInputType=27;
    public static final int FreshEditTextView_textMaxLength=24;
    public static final int FreshEditTextView_textSingleLine=23;
    public static final int FreshEditTextView_textSize=20;
    public static final int FreshEditTextView_weightSum=12;

    public static final int RatingBar_clickable=6;
    public static final int RatingBar_starCount=2;
    public static final int RatingBar_starEmpty=3;
    public static final int RatingBar_starFill=4;
    public static final int RatingBar_starHalf=5;
    public static final int RatingBar_starImageSize=0;
    public static final int RatingBar_starPadding=1;
    public static final int RatingBar_starStep=7;
    public static final int RatingBar_stepSize=8;

    public static final int RoundAngleImageView_roundHeight=1;

    public static final int RoundAngleImageView_roundWidth=0;

        public static final int[] CircleImageView = new int[]{
                0x7f010000, 0x7f010001
        };
        /**  Attributes that can be used with a FreshEditTextView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #FreshEditTextView_background R.styleable.FreshEditTextView_background}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_contentBottomMargin R.styleable.FreshEditTextView_contentBottomMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_contentLeftMargin R.styleable.FreshEditTextView_contentLeftMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_contentRightMargin R.styleable.FreshEditTextView_contentRightMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_contentTopMargin R.styleable.FreshEditTextView_contentTopMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_contentWeight R.styleable.FreshEditTextView_contentWeight}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteBottomMargin R.styleable.FreshEditTextView_deleteBottomMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteDrawable R.styleable.FreshEditTextView_deleteDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteLeftMargin R.styleable.FreshEditTextView_deleteLeftMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteRightMargin R.styleable.FreshEditTextView_deleteRightMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteTopMargin R.styleable.FreshEditTextView_deleteTopMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_deleteWeight R.styleable.FreshEditTextView_deleteWeight}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_emptyTag R.styleable.FreshEditTextView_emptyTag}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagBottomMargin R.styleable.FreshEditTextView_tagBottomMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagDrawable R.styleable.FreshEditTextView_tagDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagLeftMargin R.styleable.FreshEditTextView_tagLeftMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagRightMargin R.styleable.FreshEditTextView_tagRightMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagTopMargin R.styleable.FreshEditTextView_tagTopMargin}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_tagWeight R.styleable.FreshEditTextView_tagWeight}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textColor R.styleable.FreshEditTextView_textColor}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textDigits R.styleable.FreshEditTextView_textDigits}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textHeight R.styleable.FreshEditTextView_textHeight}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textHint R.styleable.FreshEditTextView_textHint}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textInputType R.styleable.FreshEditTextView_textInputType}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textMaxLength R.styleable.FreshEditTextView_textMaxLength}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textSingleLine R.styleable.FreshEditTextView_textSingleLine}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_textSize R.styleable.FreshEditTextView_textSize}</code></td><td></td></tr>
         <tr><td><code>{@link #FreshEditTextView_weightSum R.styleable.FreshEditTextView_weightSum}</code></td><td></td></tr>
         </table>
         @see #FreshEditTextView_background
         @see #FreshEditTextView_contentBottomMargin
         @see #FreshEditTextView_contentLeftMargin
         @see #FreshEditTextView_contentRightMargin
         @see #FreshEditTextView_contentTopMargin
         @see #FreshEditTextView_contentWeight
         @see #FreshEditTextView_deleteBottomMargin
         @see #FreshEditTextView_deleteDrawable
         @see #FreshEditTextView_deleteLeftMargin
         @see #FreshEditTextView_deleteRightMargin
         @see #FreshEditTextView_deleteTopMargin
         @see #FreshEditTextView_deleteWeight
         @see #FreshEditTextView_emptyTag
         @see #FreshEditTextView_tagBottomMargin
         @see #FreshEditTextView_tagDrawable
         @see #FreshEditTextView_tagLeftMargin
         @see #FreshEditTextView_tagRightMargin
         @see #FreshEditTextView_tagTopMargin
         @see #FreshEditTextView_tagWeight
         @see #FreshEditTextView_textColor
         @see #FreshEditTextView_textDigits
         @see #FreshEditTextView_textHeight
         @see #FreshEditTextView_textHint
         @see #FreshEditTextView_textInputType
         @see #FreshEditTextView_textMaxLength
         @see #FreshEditTextView_textSingleLine
         @see #FreshEditTextView_textSize
         @see #FreshEditTextView_weightSum
         */
        public static final int[] FreshEditTextView = new int[]{
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        /**  Attributes that can be used with a RatingBar.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RatingBar_clickable R.styleable.RatingBar_clickable}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starCount R.styleable.RatingBar_starCount}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starEmpty R.styleable.RatingBar_starEmpty}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starFill R.styleable.RatingBar_starFill}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starHalf R.styleable.RatingBar_starHalf}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starImageSize R.styleable.RatingBar_starImageSize}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starPadding R.styleable.RatingBar_starPadding}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_starStep R.styleable.RatingBar_starStep}</code></td><td></td></tr>
         <tr><td><code>{@link #RatingBar_stepSize R.styleable.RatingBar_stepSize}</code></td><td></td></tr>
         </table>
         @see #RatingBar_clickable
         @see #RatingBar_starCount
         @see #RatingBar_starEmpty
         @see #RatingBar_starFill
         @see #RatingBar_starHalf
         @see #RatingBar_starImageSize
         @see #RatingBar_starPadding
         @see #RatingBar_starStep
         @see #RatingBar_stepSize
         */
        public static final int[] RatingBar = new int[]{
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c
        };
        public static final int[] RoundAngleImageView = new int[]{
                0x7f010002, 0x7f010003
        };

    }
}

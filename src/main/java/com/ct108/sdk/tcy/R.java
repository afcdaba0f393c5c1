package com.ct108.sdk.tcy;

public final class R
{

    private R()
    {
    }

    public static final class style
    {

        public static final int Ct108DialogTheme = 0x7f0e009e;
        public static final int CustomDialog = 0x7f0e00a0;
        public static final int TextAppearance = 0x7f0e00d7;
        public static final int TextAppearance_Small = 0x7f0e010e;

        private style()
        {
        }
    }

    public static final class string
    {

        public static final int CT108_HttpPackage = 0x7f0d0009;
        public static final int HLS_PAY_CARD_FAILED = 0x7f0d000a;
        public static final int REQUEST_DATA_PARSE_EXCEPTION = 0x7f0d0013;
        public static final int REQUEST_FAILED = 0x7f0d0014;
        public static final int app_name = 0x7f0d0050;
        public static final int card_pay = 0x7f0d006c;
        public static final int card_pay_hint = 0x7f0d006d;
        public static final int ct108_ID_card = 0x7f0d009d;
        public static final int ct108_account = 0x7f0d009e;
        public static final int ct108_account_active = 0x7f0d009f;
        public static final int ct108_adminlogin = 0x7f0d00a0;
        public static final int ct108_advise_modify_login = 0x7f0d00a1;
        public static final int ct108_alter_phone = 0x7f0d00a2;
        public static final int ct108_alter_userpassword = 0x7f0d00a3;
        public static final int ct108_bind = 0x7f0d00a4;
        public static final int ct108_bindPhone = 0x7f0d00a5;
        public static final int ct108_bind_mobile_hardInfo = 0x7f0d00a6;
        public static final int ct108_bind_mobile_login_hind = 0x7f0d00a7;
        public static final int ct108_binging_phone = 0x7f0d00aa;
        public static final int ct108_click_obtain = 0x7f0d00ab;
        public static final int ct108_commit = 0x7f0d00ac;
        public static final int ct108_commit_register = 0x7f0d00ad;
        public static final int ct108_continue_game = 0x7f0d00ae;
        public static final int ct108_continue_login = 0x7f0d00af;
        public static final int ct108_default_card_id = 0x7f0d00b7;
        public static final int ct108_default_name = 0x7f0d00b8;
        public static final int ct108_ensuremodify = 0x7f0d00b9;
        public static final int ct108_errorLogin = 0x7f0d00ba;
        public static final int ct108_errorRegisterName = 0x7f0d00bb;
        public static final int ct108_female = 0x7f0d00bc;
        public static final int ct108_findpassword = 0x7f0d00bd;
        public static final int ct108_findpassword_text = 0x7f0d00be;
        public static final int ct108_finish_personalinfo = 0x7f0d00bf;
        public static final int ct108_forget_password = 0x7f0d00c0;
        public static final int ct108_forgetpassword = 0x7f0d00c1;
        public static final int ct108_go_find_password = 0x7f0d00c5;
        public static final int ct108_guard_password = 0x7f0d00c6;
        public static final int ct108_healthy_advice_landscape = 0x7f0d00c7;
        public static final int ct108_healthy_advice_portrait = 0x7f0d00c8;
        public static final int ct108_hint_nickname_modify = 0x7f0d00c9;
        public static final int ct108_hint_password_modify = 0x7f0d00ca;
        public static final int ct108_hint_password_old = 0x7f0d00cb;
        public static final int ct108_hint_password_register = 0x7f0d00cc;
        public static final int ct108_hint_phone_number = 0x7f0d00cd;
        public static final int ct108_hint_user = 0x7f0d00ce;
        public static final int ct108_hint_user_modify = 0x7f0d00cf;
        public static final int ct108_inpunewtphone = 0x7f0d00d0;
        public static final int ct108_input_secure_pwd = 0x7f0d00d1;
        public static final int ct108_inputpassword = 0x7f0d00d2;
        public static final int ct108_inputphone = 0x7f0d00d3;
        public static final int ct108_inputusername = 0x7f0d00d4;
        public static final int ct108_inputusername_phone = 0x7f0d00d5;
        public static final int ct108_inputverifycode = 0x7f0d00d6;
        public static final int ct108_java_ct_card = 0x7f0d00d7;
        public static final int ct108_java_female = 0x7f0d00d8;
        public static final int ct108_java_male = 0x7f0d00d9;
        public static final int ct108_java_message_code_blank = 0x7f0d00da;
        public static final int ct108_java_mobile_illegal = 0x7f0d00db;
        public static final int ct108_java_mobile_registered = 0x7f0d00dc;
        public static final int ct108_java_mobile_unstandard = 0x7f0d00dd;
        public static final int ct108_java_password_unstandard = 0x7f0d00de;
        public static final int ct108_java_pay_cancel = 0x7f0d00df;
        public static final int ct108_java_pay_failed = 0x7f0d00e0;
        public static final int ct108_java_unbind_modify_illegal = 0x7f0d00e1;
        public static final int ct108_java_unbinded = 0x7f0d00e2;
        public static final int ct108_java_unknow_error_toast = 0x7f0d00e3;
        public static final int ct108_java_unsupport_pay_toast = 0x7f0d00e4;
        public static final int ct108_java_username_registered = 0x7f0d00e5;
        public static final int ct108_java_username_unstandard = 0x7f0d00e6;
        public static final int ct108_java_verify_code_error = 0x7f0d00e7;
        public static final int ct108_login = 0x7f0d00e8;
        public static final int ct108_login_password = 0x7f0d00e9;
        public static final int ct108_login_verifycode = 0x7f0d00ea;
        public static final int ct108_male = 0x7f0d00eb;
        public static final int ct108_messagesended = 0x7f0d00ec;
        public static final int ct108_mobile_login = 0x7f0d00ed;
        public static final int ct108_modify = 0x7f0d00ee;
        public static final int ct108_modify_name = 0x7f0d00ef;
        public static final int ct108_modify_name_title = 0x7f0d00f0;
        public static final int ct108_modify_nickname_once = 0x7f0d00f1;
        public static final int ct108_modify_nickname_title = 0x7f0d00f2;
        public static final int ct108_modify_now = 0x7f0d00f3;
        public static final int ct108_modify_sex = 0x7f0d00f4;
        public static final int ct108_modify_sex_hint = 0x7f0d00f5;
        public static final int ct108_modify_username_once = 0x7f0d00f6;
        public static final int ct108_modifypasswordbysms = 0x7f0d00f7;
        public static final int ct108_my_account = 0x7f0d00f8;
        public static final int ct108_new_nickname = 0x7f0d00f9;
        public static final int ct108_new_password = 0x7f0d00fa;
        public static final int ct108_new_password_two = 0x7f0d00fb;
        public static final int ct108_new_phone_num = 0x7f0d00fc;
        public static final int ct108_new_username = 0x7f0d00fd;
        public static final int ct108_nextStep = 0x7f0d00fe;
        public static final int ct108_oldpassword = 0x7f0d0101;
        public static final int ct108_one_key_register = 0x7f0d0102;
        public static final int ct108_open = 0x7f0d0103;
        public static final int ct108_open_login = 0x7f0d0104;
        public static final int ct108_open_mobile_login = 0x7f0d0105;
        public static final int ct108_open_mobile_login_hind = 0x7f0d0106;
        public static final int ct108_other_account = 0x7f0d0107;
        public static final int ct108_other_question = 0x7f0d0108;
        public static final int ct108_password = 0x7f0d0109;
        public static final int ct108_phone_reset_password = 0x7f0d010f;
        public static final int ct108_playgame_now = 0x7f0d0110;
        public static final int ct108_promtp = 0x7f0d0111;
        public static final int ct108_qq_login = 0x7f0d0113;
        public static final int ct108_real_name = 0x7f0d0116;
        public static final int ct108_real_name_authentication = 0x7f0d0117;
        public static final int ct108_real_name_authentication_prompt = 0x7f0d0118;
        public static final int ct108_register = 0x7f0d0119;
        public static final int ct108_register_hint = 0x7f0d011a;
        public static final int ct108_register_protocol = 0x7f0d011b;
        public static final int ct108_register_success = 0x7f0d011c;
        public static final int ct108_register_user = 0x7f0d011d;
        public static final int ct108_register_verify = 0x7f0d011e;
        public static final int ct108_registerbyphone = 0x7f0d011f;
        public static final int ct108_registerbyusername = 0x7f0d0120;
        public static final int ct108_remove_phone = 0x7f0d0121;
        public static final int ct108_send_verify = 0x7f0d0125;
        public static final int ct108_set_immediately = 0x7f0d0126;
        public static final int ct108_set_nickname_title = 0x7f0d0127;
        public static final int ct108_skip = 0x7f0d0128;
        public static final int ct108_switch_account = 0x7f0d0129;
        public static final int ct108_tcy_customer_service = 0x7f0d012a;
        public static final int ct108_third_account_reset_password = 0x7f0d012b;
        public static final int ct108_unbind = 0x7f0d012d;
        public static final int ct108_user = 0x7f0d012e;
        public static final int ct108_user_blank = 0x7f0d012f;
        public static final int ct108_user_protocol = 0x7f0d0130;
        public static final int ct108_usercenter_nick_name = 0x7f0d0131;
        public static final int ct108_usercenter_password = 0x7f0d0132;
        public static final int ct108_usercenter_phone = 0x7f0d0133;
        public static final int ct108_usercenter_sex = 0x7f0d0134;
        public static final int ct108_usercenter_user = 0x7f0d0135;
        public static final int ct108_username_phone = 0x7f0d0136;
        public static final int ct108_usernamenotexists = 0x7f0d0137;
        public static final int ct108_verify = 0x7f0d0138;
        public static final int ct108_verify_bind_phone = 0x7f0d0139;
        public static final int ct108_verify_original_phone = 0x7f0d013a;
        public static final int ct108_verify_type = 0x7f0d013b;
        public static final int ct108_wechat_login = 0x7f0d013c;
        public static final int ct108_wrongVerify = 0x7f0d0140;
        public static final int ct108_you_phone_number = 0x7f0d0141;
        public static final int errorCard = 0x7f0d019c;
        public static final int gain_things = 0x7f0d01ac;
        public static final int gotocardpay = 0x7f0d01cb;
        public static final int loading_p = 0x7f0d01ff;
        public static final int more_payways = 0x7f0d022f;
        public static final int netError = 0x7f0d0242;
        public static final int pay_ct_password = 0x7f0d0276;
        public static final int pay_ct_user = 0x7f0d0277;
        public static final int pay_ct_verify_p = 0x7f0d0278;
        public static final int pay_now = 0x7f0d027c;
        public static final int pay_number = 0x7f0d027d;
        public static final int pay_password = 0x7f0d027e;
        public static final int pay_title = 0x7f0d027f;
        public static final int pay_verify = 0x7f0d0280;
        public static final int reCharge_acount = 0x7f0d02da;
        public static final int reCharge_number = 0x7f0d02db;
        public static final int recharge_ways = 0x7f0d02de;
        public static final int tcyrecommender_default = 0x7f0d038a;
        public static final int uploadFailure = 0x7f0d0409;

        private string()
        {
        }
    }

    public static final class layout
    {

        public static final int au_progress_dialog = 0x7f0a0079;
        public static final int au_select_photo_dialog_activity = 0x7f0a007a;
        public static final int ct108_account_active = 0x7f0a0084;
        public static final int ct108_bind_mobile_info = 0x7f0a0085;
        public static final int ct108_common_progressbar = 0x7f0a0086;
        public static final int ct108_emailorguard_popupwindow = 0x7f0a0087;
        public static final int ct108_findpassword_bycustomerservice = 0x7f0a0088;
        public static final int ct108_findpassword_byemailorsecurepwd = 0x7f0a0089;
        public static final int ct108_findpassword_byhardinfo = 0x7f0a008a;
        public static final int ct108_findpassword_byphone = 0x7f0a008b;
        public static final int ct108_findpassword_inputusername = 0x7f0a008c;
        public static final int ct108_hint_dialog = 0x7f0a008d;
        public static final int ct108_login_alert_dialog = 0x7f0a0093;
        public static final int ct108_login_for_friendroom = 0x7f0a0094;
        public static final int ct108_login_username_adapter = 0x7f0a0095;
        public static final int ct108_mobile_login = 0x7f0a0096;
        public static final int ct108_modify_mobile_login = 0x7f0a0097;
        public static final int ct108_modify_nickname = 0x7f0a0098;
        public static final int ct108_modify_password_by_password = 0x7f0a0099;
        public static final int ct108_modify_password_by_phone = 0x7f0a009a;
        public static final int ct108_modify_password_by_third = 0x7f0a009b;
        public static final int ct108_modify_sex = 0x7f0a009c;
        public static final int ct108_modify_username = 0x7f0a009d;
        public static final int ct108_modify_username_and_password = 0x7f0a009e;
        public static final int ct108_open_mobile_login = 0x7f0a009f;
        public static final int ct108_pay_frame = 0x7f0a00a0;
        public static final int ct108_phone_bind_opening = 0x7f0a00a1;
        public static final int ct108_phone_bind_unopen = 0x7f0a00a2;
        public static final int ct108_phone_binded = 0x7f0a00a3;
        public static final int ct108_phone_unbind = 0x7f0a00a4;
        public static final int ct108_prompt_dialog = 0x7f0a00a5;
        public static final int ct108_real_name_authentication = 0x7f0a00a6;
        public static final int ct108_register_by_phone = 0x7f0a00a7;
        public static final int ct108_register_by_user = 0x7f0a00a8;
        public static final int ct108_register_frame = 0x7f0a00a9;
        public static final int ct108_register_onekey = 0x7f0a00aa;
        public static final int ct108_set_nickname = 0x7f0a00ac;
        public static final int ct108_toast = 0x7f0a00ad;
        public static final int ct108_usercenter_frame = 0x7f0a00ae;
        public static final int ct108_verify_hadbind_mobile = 0x7f0a00af;
        public static final int ctyct108_fragment = 0x7f0a00b1;

        private layout()
        {
        }
    }

    public static final class id
    {

        public static final int acquireVerifyBindTextView = 0x7f080007;
        public static final int acquire_verify = 0x7f080008;
        public static final int acquire_verify_bind = 0x7f080009;
        public static final int acquire_verify_image = 0x7f08000a;
        public static final int acuqire_verify_again = 0x7f080021;
        public static final int alterPassword = 0x7f08002f;
        public static final int alterPassword2_save = 0x7f080030;
        public static final int alterPhone = 0x7f080031;
        public static final int alter_now = 0x7f080032;
        public static final int back = 0x7f08003c;
        public static final int backImageButton = 0x7f08003d;
        public static final int backPay = 0x7f080040;
        public static final int bottom_button = 0x7f080067;
        public static final int bottom_right_button = 0x7f080068;
        public static final int btn_camera = 0x7f080074;
        public static final int btn_cancel = 0x7f080075;
        public static final int btn_photo = 0x7f0800a4;
        public static final int buttonRl = 0x7f0800c3;
        public static final int buttonfemale = 0x7f0800c9;
        public static final int buttonmale = 0x7f0800ca;
        public static final int cardID_layout = 0x7f0800d7;
        public static final int cardId = 0x7f0800d8;
        public static final int cardIdClearLayout = 0x7f0800d9;
        public static final int cardId_clear = 0x7f0800da;
        public static final int cardPassword_clear = 0x7f0800db;
        public static final int clearLayout = 0x7f0800fe;
        public static final int commit = 0x7f08010f;
        public static final int commitButton = 0x7f080110;
        public static final int commit_playGame = 0x7f080111;
        public static final int content = 0x7f080112;
        public static final int ct108_webView1 = 0x7f08011e;
        public static final int ct_login_textview = 0x7f08011f;
        public static final int ctpay_money = 0x7f080120;
        public static final int ctpay_tb = 0x7f080122;
        public static final int customerservice = 0x7f080128;
        public static final int delete_item = 0x7f080131;
        public static final int emailLayout = 0x7f08015c;
        public static final int errorHintTv = 0x7f080185;
        public static final int errorLogin = 0x7f080186;
        public static final int errorName = 0x7f080187;
        public static final int errorRegisterText = 0x7f080188;
        public static final int errorText = 0x7f080189;
        public static final int errorTextView = 0x7f08018a;
        public static final int errorhint = 0x7f08018b;
        public static final int errortext = 0x7f08018c;
        public static final int female = 0x7f0801b3;
        public static final int findPasswordType = 0x7f0801b8;
        public static final int findUser = 0x7f0801b9;
        public static final int find_register = 0x7f0801ba;
        public static final int forget_password = 0x7f0801dd;
        public static final int getVerifyCodeTv = 0x7f080207;
        public static final int guardPassWordLayout = 0x7f080210;
        public static final int healthyAdviceLayout = 0x7f080225;
        public static final int healthyAdviceTv = 0x7f080226;
        public static final int hintTv = 0x7f080227;
        public static final int layout_female = 0x7f080325;
        public static final int layout_male = 0x7f080327;
        public static final int linear = 0x7f080336;
        public static final int login = 0x7f080396;
        public static final int login_username_text = 0x7f08039e;
        public static final int login_username_up = 0x7f08039f;
        public static final int male = 0x7f0803c3;
        public static final int message = 0x7f0803ca;
        public static final int mobileLinearLayout = 0x7f0803fe;
        public static final int mobileTextView = 0x7f0803ff;
        public static final int modify = 0x7f080405;
        public static final int modifyButton = 0x7f080406;
        public static final int newNameLineImageView = 0x7f080420;
        public static final int newNameLinearLayout = 0x7f080421;
        public static final int newPasswordEt = 0x7f080422;
        public static final int newPasswordLineImageView = 0x7f080423;
        public static final int newPasswordLinearLayout = 0x7f080424;
        public static final int newPasswordShowIv = 0x7f080425;
        public static final int new_password = 0x7f080428;
        public static final int nickname_clear = 0x7f080434;
        public static final int nickname_edit = 0x7f080435;
        public static final int one_key_name = 0x7f08044d;
        public static final int one_key_password = 0x7f08044e;
        public static final int openPhone = 0x7f080452;
        public static final int password = 0x7f08045e;
        public static final int passwordLinearLayout = 0x7f080461;
        public static final int passwordTextView = 0x7f080462;
        public static final int password_clear = 0x7f080463;
        public static final int pay_now = 0x7f08046c;
        public static final int pay_title = 0x7f08046d;
        public static final int payway_0 = 0x7f080477;
        public static final int payway_1 = 0x7f080478;
        public static final int payway_2 = 0x7f080479;
        public static final int payway_3 = 0x7f08047a;
        public static final int personality_register = 0x7f080483;
        public static final int phone = 0x7f080484;
        public static final int phoneClearImageButton = 0x7f080485;
        public static final int phoneNumEditText = 0x7f080486;
        public static final int phoneNumber = 0x7f080487;
        public static final int phoneVerifyCodeEditText = 0x7f080488;
        public static final int phone_clear = 0x7f080489;
        public static final int phone_find_verify_code = 0x7f08048a;
        public static final int phone_register_protocol = 0x7f08048c;
        public static final int phonenum = 0x7f08048d;
        public static final int playgame_now = 0x7f080496;
        public static final int prompt_content = 0x7f0804a4;
        public static final int prompt_left = 0x7f0804a5;
        public static final int prompt_right = 0x7f0804a6;
        public static final int qq_login = 0x7f0804bd;
        public static final int readedtext = 0x7f0804c9;
        public static final int register = 0x7f0804ec;
        public static final int registerByPhoneLineImageView = 0x7f0804ed;
        public static final int registerByPhoneTabLayout = 0x7f0804ee;
        public static final int registerByPhoneTextView = 0x7f0804ef;
        public static final int registerByUsernameLineImageView = 0x7f0804f0;
        public static final int registerByUsernameTabLayout = 0x7f0804f1;
        public static final int registerByUsernameTextView = 0x7f0804f2;
        public static final int registerOneKey = 0x7f0804f3;
        public static final int registerTabRelativeLayout = 0x7f0804f4;
        public static final int register_checkbox = 0x7f0804f5;
        public static final int register_layout = 0x7f0804f6;
        public static final int register_phone_clear = 0x7f0804f7;
        public static final int register_relativeLayout = 0x7f0804f8;
        public static final int register_username_clear = 0x7f0804f9;
        public static final int reset_register = 0x7f080519;
        public static final int save = 0x7f080591;
        public static final int secondLineLl = 0x7f0805ac;
        public static final int secondLineTextTv = 0x7f0805ad;
        public static final int secondLineTitleTv = 0x7f0805ae;
        public static final int securePasswordShowIv = 0x7f0805af;
        public static final int securePwdEt = 0x7f0805b0;
        public static final int sexual = 0x7f0805c0;
        public static final int show_new_password = 0x7f0805e5;
        public static final int show_password = 0x7f0805e6;
        public static final int shutdownImageButton = 0x7f0805e7;
        public static final int shutdown_button = 0x7f0805e8;
        public static final int shutdown_dialog = 0x7f0805e9;
        public static final int skipButton = 0x7f0805ec;
        public static final int sms_login = 0x7f0805ef;
        public static final int tcy_customer_service = 0x7f080614;
        public static final int tempView = 0x7f080617;
        public static final int text = 0x7f080619;
        public static final int text_user = 0x7f080620;
        public static final int titleTextView = 0x7f080658;
        public static final int titleTv = 0x7f080659;
        public static final int typeLayout = 0x7f08074a;
        public static final int typeTv = 0x7f08074b;
        public static final int unBindPhoneButton = 0x7f08074c;
        public static final int upImageButton = 0x7f080750;
        public static final int user = 0x7f080753;
        public static final int user_protocol = 0x7f08075c;
        public static final int user_register_protocol = 0x7f08075d;
        public static final int username = 0x7f08075e;
        public static final int usernameLinearLayout = 0x7f080761;
        public static final int usernameTextView = 0x7f080762;
        public static final int username_clear = 0x7f080764;
        public static final int username_edit = 0x7f080765;
        public static final int usernametext = 0x7f080769;
        public static final int verifyCode = 0x7f08076b;
        public static final int verifyCodeEt = 0x7f08076c;
        public static final int verifyCodeLineImageView = 0x7f08076d;
        public static final int verify_code = 0x7f080770;
        public static final int verifycode = 0x7f080771;
        public static final int verifycode_layout = 0x7f080772;
        public static final int viewPager = 0x7f080779;
        public static final int website = 0x7f08079a;
        public static final int wechat_login = 0x7f0807a4;
        public static final int wechat_login_layout = 0x7f0807a5;

        private id()
        {
        }
    }

    public static final class drawable
    {

        public static final int au_btn_gray = 0x7f070058;
        public static final int au_btn_gray_bg = 0x7f070059;
        public static final int au_btn_gray_bg_pressed = 0x7f07005a;
        public static final int au_btn_green = 0x7f07005b;
        public static final int au_btn_green_bg = 0x7f07005c;
        public static final int au_btn_green_bg_pressed = 0x7f07005d;
        public static final int au_dialog_bg = 0x7f07005e;
        public static final int au_dialog_progress = 0x7f07005f;
        public static final int au_progress_dialog_bg = 0x7f070060;
        public static final int au_progressbar_circle = 0x7f070061;
        public static final int ct018_toast = 0x7f07013c;
        public static final int ct108_advice_background = 0x7f070148;
        public static final int ct108_arrow = 0x7f070149;
        public static final int ct108_arrow_selected_down = 0x7f07014a;
        public static final int ct108_back = 0x7f07014b;
        public static final int ct108_background_line = 0x7f07014c;
        public static final int ct108_background_line2 = 0x7f07014d;
        public static final int ct108_button0_back = 0x7f070158;
        public static final int ct108_button0_back_press = 0x7f070159;
        public static final int ct108_button_1 = 0x7f07015a;
        public static final int ct108_button_101 = 0x7f07015b;
        public static final int ct108_button_2 = 0x7f07015c;
        public static final int ct108_button_3 = 0x7f07015d;
        public static final int ct108_button_4 = 0x7f07015e;
        public static final int ct108_button_alipay0 = 0x7f07015f;
        public static final int ct108_button_alipay1 = 0x7f070160;
        public static final int ct108_button_female = 0x7f070161;
        public static final int ct108_button_kebi0 = 0x7f070162;
        public static final int ct108_button_kebi1 = 0x7f070163;
        public static final int ct108_button_male = 0x7f070164;
        public static final int ct108_button_prompt_left = 0x7f070165;
        public static final int ct108_button_prompt_right = 0x7f070166;
        public static final int ct108_button_select = 0x7f070167;
        public static final int ct108_button_sms0 = 0x7f070168;
        public static final int ct108_button_sms1 = 0x7f070169;
        public static final int ct108_button_up0 = 0x7f07016a;
        public static final int ct108_button_up1 = 0x7f07016b;
        public static final int ct108_button_wechat0 = 0x7f07016c;
        public static final int ct108_button_wechat1 = 0x7f07016d;
        public static final int ct108_c_box1 = 0x7f07016e;
        public static final int ct108_c_box2 = 0x7f07016f;
        public static final int ct108_checkbox_select = 0x7f070170;
        public static final int ct108_delete = 0x7f070175;
        public static final int ct108_delete_down = 0x7f070176;
        public static final int ct108_female = 0x7f070177;
        public static final int ct108_female1 = 0x7f070178;
        public static final int ct108_friendroom_login_backgroud = 0x7f070179;
        public static final int ct108_friendroom_login_backgroud__wechat_selector = 0x7f07017a;
        public static final int ct108_friendroom_login_backgroud_press = 0x7f07017b;
        public static final int ct108_friendroom_login_backgroud_selector = 0x7f07017c;
        public static final int ct108_friendroom_login_backgroud_wechat = 0x7f07017d;
        public static final int ct108_friendroom_login_backgroud_wechat_press = 0x7f07017e;
        public static final int ct108_line_short = 0x7f070185;
        public static final int ct108_loading = 0x7f070186;
        public static final int ct108_login_background = 0x7f070187;
        public static final int ct108_male = 0x7f070188;
        public static final int ct108_male1 = 0x7f070189;
        public static final int ct108_null = 0x7f07018a;
        public static final int ct108_p_back = 0x7f07018b;
        public static final int ct108_p_background = 0x7f07018c;
        public static final int ct108_p_background_line = 0x7f07018d;
        public static final int ct108_p_button0_back = 0x7f07018e;
        public static final int ct108_p_button0_back_press = 0x7f07018f;
        public static final int ct108_p_button_select = 0x7f070190;
        public static final int ct108_p_delete = 0x7f070191;
        public static final int ct108_p_delete_down = 0x7f070192;
        public static final int ct108_p_input_back = 0x7f070193;
        public static final int ct108_p_loading = 0x7f070194;
        public static final int ct108_p_null = 0x7f070195;
        public static final int ct108_p_progress_inverse = 0x7f070196;
        public static final int ct108_p_shutdown_select = 0x7f070197;
        public static final int ct108_p_x_select = 0x7f070198;
        public static final int ct108_password_hide = 0x7f070199;
        public static final int ct108_password_show = 0x7f07019a;
        public static final int ct108_pay_content_bcn = 0x7f07019c;
        public static final int ct108_progress_inverse = 0x7f07019f;
        public static final int ct108_prompt_left = 0x7f0701a0;
        public static final int ct108_prompt_left_press = 0x7f0701a1;
        public static final int ct108_prompt_right = 0x7f0701a2;
        public static final int ct108_prompt_right_press = 0x7f0701a3;
        public static final int ct108_qq_login = 0x7f0701a4;
        public static final int ct108_qq_login_normal = 0x7f0701a5;
        public static final int ct108_qq_login_press = 0x7f0701a6;
        public static final int ct108_r_box_1 = 0x7f0701a7;
        public static final int ct108_r_box_2 = 0x7f0701a8;
        public static final int ct108_radio_button_select = 0x7f0701a9;
        public static final int ct108_ret = 0x7f0701aa;
        public static final int ct108_ret_down = 0x7f0701ab;
        public static final int ct108_shutdown = 0x7f0701b1;
        public static final int ct108_shutdown_2 = 0x7f0701b2;
        public static final int ct108_shutdown_select = 0x7f0701b3;
        public static final int ct108_sms_login = 0x7f0701b4;
        public static final int ct108_sms_login_normal = 0x7f0701b5;
        public static final int ct108_sms_login_press = 0x7f0701b6;
        public static final int ct108_usercenter_background_press = 0x7f0701b7;
        public static final int ct108_usercenter_bck = 0x7f0701b8;
        public static final int ct108_usercenter_right = 0x7f0701b9;
        public static final int ct108_username_background = 0x7f0701ba;
        public static final int ct108_username_delete = 0x7f0701bb;
        public static final int ct108_username_delete_press = 0x7f0701bc;
        public static final int ct108_username_list_delete = 0x7f0701bd;
        public static final int ct108_wechat_icon = 0x7f0701be;
        public static final int ct108_wechat_login = 0x7f0701bf;
        public static final int ct108_wechat_login_normal = 0x7f0701c0;
        public static final int ct108_wechat_login_press = 0x7f0701c1;
        public static final int ct108_x_select = 0x7f0701c2;

        private drawable()
        {
        }
    }

    public static final class dimen
    {

        public static final int back_height = 0x7f06005f;
        public static final int back_left_pading = 0x7f060060;
        public static final int back_width = 0x7f060061;
        public static final int clear_height = 0x7f060077;
        public static final int clear_width = 0x7f060078;
        public static final int edittext_leftpadding = 0x7f0600cc;
        public static final int p_back_height = 0x7f060175;
        public static final int p_back_left_pading = 0x7f060176;
        public static final int p_back_width = 0x7f060177;
        public static final int p_clear_height = 0x7f060178;
        public static final int p_clear_width = 0x7f060179;
        public static final int p_edittext_leftpadding = 0x7f06017a;
        public static final int p_show_password_height = 0x7f06017b;
        public static final int p_show_password_width = 0x7f06017c;
        public static final int p_shut_down_height = 0x7f06017d;
        public static final int p_shut_down_width = 0x7f06017e;
        public static final int p_up_height = 0x7f06017f;
        public static final int p_up_width = 0x7f060180;
        public static final int show_password_height = 0x7f0601a5;
        public static final int show_password_width = 0x7f0601a6;
        public static final int shut_down_height = 0x7f0601a7;
        public static final int shut_down_width = 0x7f0601a8;
        public static final int up_height = 0x7f060261;
        public static final int up_width = 0x7f060262;

        private dimen()
        {
        }
    }

    public static final class color
    {

        public static final int ct108_black = 0x7f050097;
        public static final int ct108_button_text_color = 0x7f050098;
        public static final int ct108_dark_gray = 0x7f05009a;
        public static final int ct108_darkgray = 0x7f05009b;
        public static final int ct108_darkorange = 0x7f05009c;
        public static final int ct108_error_hint = 0x7f05009d;
        public static final int ct108_font_color_black = 0x7f05009e;
        public static final int ct108_font_color_green_dark = 0x7f05009f;
        public static final int ct108_font_color_green_light = 0x7f0500a0;
        public static final int ct108_font_color_listview = 0x7f0500a1;
        public static final int ct108_gray = 0x7f0500a2;
        public static final int ct108_ivory = 0x7f0500a7;
        public static final int ct108_light_gray = 0x7f0500a8;
        public static final int ct108_orange = 0x7f0500a9;
        public static final int ct108_p_black = 0x7f0500aa;
        public static final int ct108_p_button_text_color = 0x7f0500ab;
        public static final int ct108_p_darkgray = 0x7f0500ac;
        public static final int ct108_p_font_color_green = 0x7f0500ad;
        public static final int ct108_p_forgetpassword_text = 0x7f0500ae;
        public static final int ct108_p_gray = 0x7f0500af;
        public static final int ct108_p_green = 0x7f0500b0;
        public static final int ct108_p_ivory = 0x7f0500b1;
        public static final int ct108_p_red = 0x7f0500b2;
        public static final int ct108_p_text = 0x7f0500b3;
        public static final int ct108_p_text_color = 0x7f0500b4;
        public static final int ct108_p_text_hint_color = 0x7f0500b5;
        public static final int ct108_p_title = 0x7f0500b6;
        public static final int ct108_p_toast_text = 0x7f0500b7;
        public static final int ct108_p_view_color = 0x7f0500b8;
        public static final int ct108_p_white = 0x7f0500b9;
        public static final int ct108_red = 0x7f0500c0;
        public static final int ct108_text = 0x7f0500c1;
        public static final int ct108_text_color = 0x7f0500c2;
        public static final int ct108_text_hint_color = 0x7f0500c3;
        public static final int ct108_title_button_normal = 0x7f0500c4;
        public static final int ct108_title_button_pressed = 0x7f0500c5;
        public static final int ct108_title_charactor_color = 0x7f0500c6;
        public static final int ct108_toast_text = 0x7f0500c7;
        public static final int ct108_view_color = 0x7f0500c8;
        public static final int ct108_white = 0x7f0500c9;

        private color()
        {
        }
    }


}

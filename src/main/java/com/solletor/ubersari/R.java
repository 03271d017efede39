package com.solletor.ubersari;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int accent_gold = 2131099673;
        public static int accent_gold_bright = 2131099674;
        public static int accent_gold_dark = 2131099675;
        public static int accent_gold_light = 2131099676;
        public static int bg_dark = 2131099685;
        public static int bg_exam_dark = 2131099686;
        public static int bg_light = 2131099687;
        public static int black = 2131099688;
        public static int border_glass_dark = 2131099689;
        public static int emerald_glow = 2131099757;
        public static int emerald_soft_bg = 2131099758;
        public static int gold_soft_bg = 2131099763;
        public static int panel_exam_card = 2131100422;
        public static int panel_exam_dark = 2131100423;
        public static int primary_emerald = 2131100426;
        public static int primary_emerald_accent = 2131100427;
        public static int primary_emerald_dark = 2131100428;
        public static int primary_emerald_light = 2131100429;
        public static int status_offline = 2131100442;
        public static int status_online = 2131100443;
        public static int status_warning = 2131100444;
        public static int surface_glass_light = 2131100445;
        public static int surface_white = 2131100446;
        public static int text_exam_muted = 2131100453;
        public static int text_exam_primary = 2131100454;
        public static int text_exam_secondary = 2131100455;
        public static int text_hint = 2131100456;
        public static int text_primary = 2131100457;
        public static int text_secondary = 2131100458;
        public static int toolbar_exam_dark = 2131100459;
        public static int white = 2131100462;
    }

    public static final class drawable {

        private drawable() {}

        public static int bg_avatar_ring = 2131230842;
        public static int bg_button_emerald = 2131230843;
        public static int bg_button_gold = 2131230844;
        public static int bg_card_dark = 2131230845;
        public static int bg_card_dark_nav = 2131230846;
        public static int bg_card_rounded = 2131230847;
        public static int bg_chip_emerald = 2131230848;
        public static int bg_chip_gold = 2131230849;
        public static int bg_emerald_gradient = 2131230850;
        public static int bg_gold_gradient = 2131230851;
        public static int bg_score_badge = 2131230852;
        public static int bg_status_offline = 2131230853;
        public static int bg_status_online = 2131230854;
        public static int ic_arrow_back = 2131230889;
        public static int ic_arrow_forward = 2131230891;
        public static int ic_book = 2131230892;
        public static int ic_close = 2131230901;
        public static int ic_esaicbt_logo = 2131230902;
        public static int ic_launcher_app = 2131230904;
        public static int ic_launcher_background = 2131230905;
        public static int ic_launcher_foreground = 2131230906;
        public static int ic_timer = 2131230915;
        public static int ic_warning = 2131230916;
        public static int iconapkesaicbt = 2131230917;
        public static int logoesaicbt = 2131230919;
    }

    public static final class string {

        private string() {}

        public static int active_exams = 2131820571;
        public static int app_name = 2131820573;
        public static int app_subtitle = 2131820574;
        public static int autosave_format = 2131820576;
        public static int bobot_format = 2131820577;
        public static int btn_close_reading = 2131820584;
        public static int btn_finish_exam = 2131820585;
        public static int btn_finished = 2131820586;
        public static int btn_login = 2131820587;
        public static int btn_open_reading = 2131820588;
        public static int btn_resume_exam = 2131820589;
        public static int btn_start_exam = 2131820590;
        public static int default_exam_title = 2131820620;
        public static int dev_info_contact = 2131820621;
        public static int dev_info_name = 2131820622;
        public static int dev_info_splash_contact = 2131820623;
        public static int dev_info_splash_creator = 2131820624;
        public static int dev_info_title = 2131820625;
        public static int duration_format = 2131820626;
        public static int exam_finished_msg = 2131820629;
        public static int exam_in_progress = 2131820630;
        public static int exit_cancel = 2131820631;
        public static int exit_warning_msg = 2131820632;
        public static int exit_warning_title = 2131820633;
        public static int exit_yes = 2131820634;
        public static int login_title = 2131820641;
        public static int no_active_exams = 2131820742;
        public static int orientation_auto = 2131820743;
        public static int orientation_landscape = 2131820744;
        public static int orientation_portrait = 2131820745;
        public static int password_hint = 2131820746;
        public static int question_count_format = 2131820752;
        public static int question_no_format = 2131820753;
        public static int score_label = 2131820754;
        public static int score_pending = 2131820755;
        public static int score_value_format = 2131820756;
        public static int session_expired_msg = 2131820757;
        public static int status_offline = 2131820764;
        public static int status_offline_bullet = 2131820765;
        public static int status_online = 2131820766;
        public static int status_online_bullet = 2131820767;
        public static int update_app_subtitle = 2131820768;
        public static int update_available_title = 2131820769;
        public static int update_btn_later = 2131820770;
        public static int update_btn_now = 2131820771;
        public static int update_current_version_label = 2131820772;
        public static int update_downloading = 2131820773;
        public static int update_downloading_btn = 2131820774;
        public static int update_forced_title = 2131820775;
        public static int update_latest_version_label = 2131820776;
        public static int update_notes_label = 2131820777;
        public static int update_permission_btn = 2131820778;
        public static int update_permission_msg = 2131820779;
        public static int update_permission_title = 2131820780;
        public static int username_hint = 2131820781;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;
    }

    public static final class style {

        private style() {}

        public static int Theme_UBERSARI = 2131886708;
    }

    public static final class layout {

        private layout() {}

        public static int activity_dashboard = 2131558428;
        public static int activity_exam = 2131558429;
        public static int activity_exam_detail = 2131558430;
        public static int activity_login = 2131558431;
        public static int activity_splash = 2131558432;
        public static int dialog_exit_warning = 2131558449;
        public static int dialog_finish_exam = 2131558450;
        public static int dialog_update_available = 2131558451;
        public static int item_exam = 2131558454;
        public static int item_question_nav = 2131558455;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class id {

        private id() {}

        public static int btnBack = 2131361895;
        public static int btnCancelExit = 2131361896;
        public static int btnCancelFinish = 2131361897;
        public static int btnCloseGrid = 2131361898;
        public static int btnConfirmExit = 2131361899;
        public static int btnConfirmFinish = 2131361900;
        public static int btnExamAction = 2131361901;
        public static int btnFinishExam = 2131361902;
        public static int btnLater = 2131361903;
        public static int btnLogin = 2131361904;
        public static int btnLogout = 2131361905;
        public static int btnNavGrid = 2131361906;
        public static int btnNext = 2131361907;
        public static int btnOrientationToggle = 2131361908;
        public static int btnPrev = 2131361909;
        public static int btnStartExam = 2131361910;
        public static int btnToggleReading = 2131361911;
        public static int btnUpdate = 2131361912;
        public static int cardCameraContainer = 2131361917;
        public static int cardDevInfo = 2131361918;
        public static int cardDevInfoLogin = 2131361919;
        public static int cardDriveNotice = 2131361920;
        public static int containerMainExam = 2131361945;
        public static int etAnswer = 2131362002;
        public static int etExamToken = 2131362003;
        public static int etPassword = 2131362004;
        public static int etUsername = 2131362005;
        public static int frameReading = 2131362027;
        public static int ivDashLogo = 2131362063;
        public static int ivLoginLogo = 2131362064;
        public static int ivLogo = 2131362065;
        public static int layoutBottomNav = 2131362070;
        public static int layoutDownloadProgress = 2131362071;
        public static int layoutHeaderTop = 2131362072;
        public static int layoutProctoringNotice = 2131362073;
        public static int layoutQuestionGrid = 2131362074;
        public static int layoutReadingToggle = 2131362075;
        public static int layoutScore = 2131362076;
        public static int layoutStatusBadge = 2131362077;
        public static int layoutTitleGroup = 2131362078;
        public static int layoutTopControls = 2131362079;
        public static int pbDrive = 2131362196;
        public static int pbExitLoading = 2131362197;
        public static int pbFinishLoading = 2131362198;
        public static int pbLogin = 2131362199;
        public static int previewViewCamera = 2131362208;
        public static int progressBar = 2131362209;
        public static int progressBarDownload = 2131362210;
        public static int rvExams = 2131362224;
        public static int rvQuestionNav = 2131362225;
        public static int scrollQuestionArea = 2131362234;
        public static int swipeRefresh = 2131362288;
        public static int tilExamToken = 2131362319;
        public static int tilPassword = 2131362320;
        public static int tilUsername = 2131362321;
        public static int tvAnswered = 2131362341;
        public static int tvAppName = 2131362342;
        public static int tvAppSubtitle = 2131362343;
        public static int tvAutosaveIndicator = 2131362344;
        public static int tvAutosaveStatus = 2131362345;
        public static int tvBobot = 2131362346;
        public static int tvCameraBadge = 2131362347;
        public static int tvCountdown = 2131362348;
        public static int tvCurrentVersion = 2131362349;
        public static int tvDetailClass = 2131362350;
        public static int tvDetailDuration = 2131362351;
        public static int tvDetailQuestions = 2131362352;
        public static int tvDetailTitle = 2131362353;
        public static int tvDuration = 2131362354;
        public static int tvEmpty = 2131362355;
        public static int tvError = 2131362356;
        public static int tvExamTitle = 2131362357;
        public static int tvGreeting = 2131362358;
        public static int tvLatestVersion = 2131362359;
        public static int tvNetworkStatus = 2131362360;
        public static int tvNotesLabel = 2131362361;
        public static int tvProctoringNotice = 2131362362;
        public static int tvProgressBytes = 2131362363;
        public static int tvProgressPercentage = 2131362364;
        public static int tvProgressStatus = 2131362365;
        public static int tvQuestionCount = 2131362366;
        public static int tvQuestionNo = 2131362367;
        public static int tvQuestionNumber = 2131362368;
        public static int tvQuestionText = 2131362369;
        public static int tvRealtimeClock = 2131362370;
        public static int tvReleaseNotes = 2131362371;
        public static int tvScoreLabel = 2131362372;
        public static int tvScoreValue = 2131362373;
        public static int tvStudentInfo = 2131362374;
        public static int tvTotalQuestions = 2131362375;
        public static int tvUnanswered = 2131362376;
        public static int tvUpdateError = 2131362377;
        public static int tvUpdateMessage = 2131362378;
        public static int tvUpdateTitle = 2131362379;
        public static int tvViolationBadge = 2131362380;
        public static int webViewDrive = 2131362396;
    }

    public static final class array {

        private array() {}

        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
    }

    public static final class font {

        private font() {}

        public static int outfit = 2131296256;
        public static int plus_jakarta_sans = 2131296257;
    }
}

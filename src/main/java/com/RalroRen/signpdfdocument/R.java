package com.RalroRen.signpdfdocument;

public final class R {
  private R() {}

  public static final class attr {
    public static final int borderAlpha = 2130903158;

    public static final int borderColor = 2130903159;

    public static final int bringToFrontCurrentSticker = 2130903182;

    public static final int showBorder = 2130904085;

    public static final int showIcons = 2130904088;

    private attr() {}
  }

  public static final class color {
    public static final int Transparent = 2131034112;

    public static final int black = 2131034146;

    public static final int blue1 = 2131034147;

    public static final int blue_color = 2131034148;

    public static final int gray1 = 2131034224;

    public static final int grey = 2131034225;

    public static final int lightGrey = 2131034228;

    public static final int lightRed = 2131034229;

    public static final int other = 2131034856;

    public static final int purple_200 = 2131034866;

    public static final int purple_500 = 2131034867;

    public static final int purple_700 = 2131034868;

    public static final int stateColor = 2131034875;

    public static final int teal_200 = 2131034882;

    public static final int teal_700 = 2131034883;

    public static final int white = 2131034886;

    private color() {}
  }

  public static final class drawable {
    public static final int a5 = 2131165225;

    public static final int adbloack = 2131165305;

    public static final int align_center_icon = 2131165309;

    public static final int align_left_icon = 2131165310;

    public static final int align_right_icon = 2131165311;

    public static final int bg_fileselect = 2131165314;

    public static final int bold_icon = 2131165315;

    public static final int button1 = 2131165324;

    public static final int button2 = 2131165325;

    public static final int button_background = 2131165326;

    public static final int button_background2 = 2131165327;

    public static final int button_background_white = 2131165328;

    public static final int closeee = 2131165329;

    public static final int closeicon = 2131165330;

    public static final int cv = 2131165355;

    public static final int draft_icon = 2131165365;

    public static final int drawble_progress = 2131165366;

    public static final int empty_button_background = 2131165367;

    public static final int favvvv = 2131165368;

    public static final int flipicon = 2131165369;

    public static final int frame_8 = 2131165370;

    public static final int ic_baseline_arrow_back_ios_24 = 2131165375;

    public static final int ic_baseline_check_24 = 2131165376;

    public static final int ic_baseline_close_24 = 2131165377;

    public static final int ic_baseline_color_lens_24 = 2131165378;

    public static final int ic_baseline_design_services_24 = 2131165379;

    public static final int ic_baseline_format_size_24 = 2131165380;

    public static final int ic_baseline_home_24 = 2131165381;

    public static final int ic_baseline_info_24 = 2131165382;

    public static final int ic_baseline_keyboard_backspace_24 = 2131165383;

    public static final int ic_baseline_menu_open_24 = 2131165384;

    public static final int ic_baseline_more_menu = 2131165385;

    public static final int ic_baseline_more_vert_24 = 2131165386;

    public static final int ic_baseline_policy_24 = 2131165387;

    public static final int ic_baseline_redo_24 = 2131165388;

    public static final int ic_baseline_save_alt_24 = 2131165389;

    public static final int ic_baseline_search_24 = 2131165390;

    public static final int ic_baseline_star_rate_24 = 2131165391;

    public static final int ic_baseline_undo_24 = 2131165392;

    public static final int ic_calligraphy_pen = 2131165399;

    public static final int ic_document = 2131165402;

    public static final int ic_launcher_background = 2131165404;

    public static final int ic_launcher_foreground = 2131165405;

    public static final int ic_remove = 2131165413;

    public static final int icon1 = 2131165415;

    public static final int icon2 = 2131165416;

    public static final int icon4 = 2131165417;

    public static final int icon5 = 2131165418;

    public static final int ii = 2131165419;

    public static final int italic_icon = 2131165420;

    public static final int noad = 2131165480;

    public static final int nofile = 2131165481;

    public static final int ovalshape = 2131165496;

    public static final int pdfto = 2131165497;

    public static final int plus_sign = 2131165498;

    public static final int progress = 2131165500;

    public static final int save_button_bg = 2131165501;

    public static final int saved_icon = 2131165502;

    public static final int shapeadsborder = 2131165503;

    public static final int sig_icon = 2131165504;

    public static final int signature_background = 2131165505;

    public static final int ss = 2131165506;

    public static final int sticker_ic_close_white_18dp = 2131165507;

    public static final int sticker_ic_flip_white_18dp = 2131165508;

    public static final int sticker_ic_scale_white_18dp = 2131165509;

    public static final int sticker_transparent_background = 2131165510;

    public static final int text_digital_icon = 2131165512;

    public static final int text_style = 2131165513;

    public static final int texticon = 2131165514;

    public static final int txt_color_icon = 2131165517;

    public static final int txt_size_icon = 2131165518;

    public static final int underline_icon = 2131165519;

    public static final int zoom = 2131165520;

    private drawable() {}
  }

  public static final class id {
    public static final int ad_advertiser = 2131230791;

    public static final int ad_app_icon = 2131230792;

    public static final int ad_body = 2131230793;

    public static final int ad_call_to_action = 2131230794;

    public static final int ad_headline = 2131230795;

    public static final int ad_media = 2131230796;

    public static final int ad_price = 2131230797;

    public static final int ad_stars = 2131230798;

    public static final int ad_store = 2131230799;

    public static final int ad_view_container = 2131230800;

    public static final int addblock = 2131230802;

    public static final int adslayout = 2131230805;

    public static final int adstxt = 2131230806;

    public static final int adstxt2 = 2131230807;

    public static final int adstxt3 = 2131230808;

    public static final int adstxt4 = 2131230809;

    public static final int adstxt5 = 2131230810;

    public static final int adstxt6 = 2131230811;

    public static final int adstxt7 = 2131230812;

    public static final int back = 2131230830;

    public static final int backImag = 2131230831;

    public static final int banner_container = 2131230832;

    public static final int boldFont = 2131230839;

    public static final int bottomLayout = 2131230841;

    public static final int btnAddSign = 2131230851;

    public static final int btnAddText = 2131230852;

    public static final int btnBack = 2131230853;

    public static final int btnCancle = 2131230854;

    public static final int btnColor = 2131230855;

    public static final int btnDraftfiles = 2131230856;

    public static final int btnImportPDF = 2131230857;

    public static final int btnLineWidth = 2131230858;

    public static final int btnMakeSign = 2131230859;

    public static final int btnMenu = 2131230860;

    public static final int btnOK = 2131230861;

    public static final int btnPermission = 2131230862;

    public static final int btnRedo = 2131230863;

    public static final int btnSave = 2131230864;

    public static final int btnSaveAs = 2131230865;

    public static final int btnSaveFile = 2131230866;

    public static final int btnSavedFiles = 2131230867;

    public static final int btnSearch = 2131230868;

    public static final int btnTextColor = 2131230869;

    public static final int btnTextSize = 2131230870;

    public static final int btnUnderLine = 2131230871;

    public static final int btnUndo = 2131230872;

    public static final int btnviewfile = 2131230873;

    public static final int buttonLayout = 2131230874;

    public static final int cancel = 2131230878;

    public static final int clicksaved = 2131230896;

    public static final int close = 2131230900;

    public static final int closeb = 2131230901;

    public static final int cprivacy = 2131230915;

    public static final int cross = 2131230925;

    public static final int date = 2131230931;

    public static final int delete = 2131230937;

    public static final int descriptionLayout = 2131230940;

    public static final int detail1 = 2131230946;

    public static final int detail2 = 2131230947;

    public static final int detail3 = 2131230948;

    public static final int drawer = 2131230965;

    public static final int editText = 2131230972;

    public static final int editTextLayout = 2131230973;

    public static final int fillform = 2131230990;

    public static final int first = 2131230991;

    public static final int fontStyleLayout = 2131231000;

    public static final int fontsTextView = 2131231001;

    public static final int fourthLayout = 2131231003;

    public static final int framLayout = 2131231005;

    public static final int generatesign = 2131231008;

    public static final int heartlayout = 2131231021;

    public static final int horizontalRecyclerView = 2131231026;

    public static final int icon = 2131231028;

    public static final int icon1 = 2131231029;

    public static final int icon2 = 2131231030;

    public static final int icon3 = 2131231031;

    public static final int icon4 = 2131231032;

    public static final int icon5 = 2131231033;

    public static final int icon6 = 2131231034;

    public static final int icon7 = 2131231035;

    public static final int image = 2131231042;

    public static final int importLayout = 2131231044;

    public static final int info = 2131231047;

    public static final int italicFont = 2131231051;

    public static final int layout1 = 2131231058;

    public static final int layout2 = 2131231059;

    public static final int layout3 = 2131231060;

    public static final int layout4 = 2131231061;

    public static final int layout5 = 2131231062;

    public static final int layout6 = 2131231063;

    public static final int layout7 = 2131231064;

    public static final int layoutContent = 2131231065;

    public static final int lin_touch = 2131231070;

    public static final int linearLayout = 2131231074;

    public static final int liner = 2131231075;

    public static final int logoLayout = 2131231078;

    public static final int menu = 2131231107;

    public static final int more = 2131231117;

    public static final int moreapps = 2131231118;

    public static final int msg = 2131231120;

    public static final int msg2 = 2131231121;

    public static final int msg3 = 2131231122;

    public static final int msg4 = 2131231123;

    public static final int msg5 = 2131231124;

    public static final int msg6 = 2131231125;

    public static final int msg7 = 2131231126;

    public static final int myImageView = 2131231151;

    public static final int name = 2131231152;

    public static final int nativeadsplaceholder = 2131231153;

    public static final int nav_home = 2131231154;

    public static final int nav_view = 2131231155;

    public static final int nextImage = 2131231166;

    public static final int notes = 2131231172;

    public static final int open = 2131231182;

    public static final int pNum = 2131231186;

    public static final int padLayout = 2131231188;

    public static final int paths = 2131231197;

    public static final int pdfView = 2131231198;

    public static final int penBarLayout = 2131231200;

    public static final int penSeekBar = 2131231201;

    public static final int penSizeText = 2131231202;

    public static final int picImageView = 2131231204;

    public static final int pleasewait = 2131231206;

    public static final int policy = 2131231207;

    public static final int price1 = 2131231212;

    public static final int price2 = 2131231213;

    public static final int price3 = 2131231214;

    public static final int privacy = 2131231215;

    public static final int rate = 2131231219;

    public static final int recyclerView = 2131231222;

    public static final int recyclerview = 2131231224;

    public static final int saveButtonLayout = 2131231235;

    public static final int savedRecyclerView = 2131231238;

    public static final int scroll = 2131231242;

    public static final int search_view = 2131231257;

    public static final int second = 2131231272;

    public static final int share = 2131231280;

    public static final int sign = 2131231287;

    public static final int signIcon = 2131231288;

    public static final int signIcon2 = 2131231289;

    public static final int signatureLayout = 2131231290;

    public static final int signaturePad = 2131231291;

    public static final int signingLayout = 2131231292;

    public static final int size = 2131231294;

    public static final int sizeRecyclerView = 2131231295;

    public static final int start = 2131231318;

    public static final int stickerView = 2131231325;

    public static final int subcribe = 2131231328;

    public static final int tabLayout = 2131231333;

    public static final int textLayout = 2131231351;

    public static final int textSizeLayout = 2131231352;

    public static final int textStyle = 2131231356;

    public static final int third = 2131231367;

    public static final int title = 2131231369;

    public static final int title1 = 2131231370;

    public static final int title2 = 2131231371;

    public static final int title3 = 2131231372;

    public static final int title4 = 2131231373;

    public static final int title5 = 2131231374;

    public static final int title6 = 2131231375;

    public static final int title7 = 2131231376;

    public static final int titleLayout = 2131231378;

    public static final int titleLayout2 = 2131231379;

    public static final int titleName = 2131231380;

    public static final int titleTextView = 2131231381;

    public static final int toolbar = 2131231384;

    public static final int topLayout = 2131231386;

    public static final int txt = 2131231401;

    public static final int txt1 = 2131231402;

    public static final int txt2 = 2131231403;

    public static final int txt3 = 2131231404;

    public static final int use = 2131231409;

    public static final int works = 2131231425;

    private id() {}
  }

  public static final class layout {
    public static final int addtextdialog = 2131427356;

    public static final int adsnativelayout = 2131427358;

    public static final int closedialog = 2131427361;

    public static final int create = 2131427370;

    public static final int infodialog = 2131427388;

    public static final int signaddtext = 2131427475;

    public static final int signallpdfadpater = 2131427476;

    public static final int signcustomsavedialog = 2131427477;

    public static final int signcustomviewdialog = 2131427478;

    public static final int signdashboard = 2131427479;

    public static final int signhorizontaladapter = 2131427480;

    public static final int signhowtouse = 2131427481;

    public static final int signmain = 2131427482;

    public static final int signmainheader = 2131427483;

    public static final int signpayment = 2131427484;

    public static final int signpdfedit = 2131427485;

    public static final int signpdfedit2 = 2131427486;

    public static final int signpdfviewer = 2131427487;

    public static final int signpensizedialog = 2131427488;

    public static final int signpermission = 2131427489;

    public static final int signprogressbardialog = 2131427490;

    public static final int signsavedadapter = 2131427491;

    public static final int signsavedsignadapter = 2131427492;

    public static final int signshowallpdf = 2131427493;

    public static final int signsignature = 2131427494;

    public static final int signsplash = 2131427495;

    public static final int signstart = 2131427496;

    public static final int signviewpageradapter = 2131427497;

    public static final int subscribedialog = 2131427498;

    private layout() {}
  }

  public static final class menu {
    public static final int activity_main_drawer = 2131558400;

    public static final int more_menu = 2131558401;

    public static final int pdfmenu = 2131558402;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131623936;

    private mipmap() {}
  }

  public static final class raw {
    public static final int fill = 2131755010;

    public static final int pdf = 2131755011;

    public static final int signature = 2131755012;

    public static final int signpdf = 2131755013;

    public static final int sing = 2131755014;

    private raw() {}
  }

  public static final class string {
    public static final int addText = 2131820571;

    public static final int admobbanner = 2131820572;

    public static final int admobfirst = 2131820573;

    public static final int admobintrestial = 2131820574;

    public static final int adopen = 2131820575;

    public static final int alignCenter = 2131820576;

    public static final int alignLeft = 2131820577;

    public static final int alignRight = 2131820578;

    public static final int app_name = 2131820580;

    public static final int bold = 2131820582;

    public static final int cancel = 2131820596;

    public static final int createSignature = 2131820625;

    public static final int draftFiles = 2131820626;

    public static final int draftText = 2131820627;

    public static final int enterTextHere = 2131820628;

    public static final int error_empty_mail = 2131820630;

    public static final int error_google_play_library = 2131820631;

    public static final int error_invalid_mail = 2131820633;

    public static final int error_invalid_purchase = 2131820634;

    public static final int error_item_not_found = 2131820635;

    public static final int error_no_balance = 2131820636;

    public static final int error_pending_purchase = 2131820637;

    public static final int error_purchase_cancelled = 2131820638;

    public static final int error_purchase_status_unknown = 2131820639;

    public static final int facebookbanner = 2131820644;

    public static final int facebookintrestial = 2131820645;

    public static final int importPDF = 2131820651;

    public static final int importTitle = 2131820652;

    public static final int italic = 2131820653;

    public static final int natives = 2131820757;

    public static final int pay1 = 2131820774;

    public static final int pay10 = 2131820775;

    public static final int pay11 = 2131820776;

    public static final int pay12 = 2131820777;

    public static final int pay2 = 2131820778;

    public static final int pay3 = 2131820779;

    public static final int pay4 = 2131820780;

    public static final int pay5 = 2131820781;

    public static final int pay6 = 2131820782;

    public static final int pay7 = 2131820783;

    public static final int pay8 = 2131820784;

    public static final int pay9 = 2131820785;

    public static final int permission_description = 2131820786;

    public static final int save = 2131820794;

    public static final int saveText = 2131820795;

    public static final int saved = 2131820796;

    public static final int savedFiles = 2131820797;

    public static final int savedSignature = 2131820798;

    public static final int textColor = 2131820807;

    public static final int textSize = 2131820808;

    public static final int textStyle = 2131820809;

    public static final int txt_permission = 2131820810;

    public static final int underLine = 2131820811;

    private string() {}
  }

  public static final class style {
    public static final int NavigationDrawerStyle = 2131886384;

    public static final int Theme_SignPdfDocument = 2131886734;

    public static final int nativeAds = 2131887221;

    private style() {}
  }

  public static final class styleable {
    public static final int[] StickerView = { 2130903158, 2130903159, 2130903182, 2130904085, 2130904088 };

    public static final int StickerView_borderAlpha = 0x00000000;

    public static final int StickerView_borderColor = 0x00000001;

    public static final int StickerView_bringToFrontCurrentSticker = 0x00000002;

    public static final int StickerView_showBorder = 0x00000003;

    public static final int StickerView_showIcons = 0x00000004;

    private styleable() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132017152;

    public static final int data_extraction_rules = 2132017154;

    public static final int network_security_config = 2132017157;

    public static final int provider_paths = 2132017158;

    private xml() {}
  }
}

/*
 * Holds a flat table of named int constants in a class that can neither be created nor extended,
 * so it serves only as a namespace whose fields are read as R$id.name. Every field is a static
 * final int set from a hex literal, which makes it a compile-time constant: code that reads one
 * has the number copied into it when it is compiled, and the names can serve as case labels in a
 * switch. No state is shared and no code runs except the empty private constructor, which nothing
 * here calls, so there is no call order to keep. Names are listed in ASCII order, and the values
 * rise strictly in that same order, so no two constants share a number.
 */
package com.obreria.wuji;

/**
 * Declared final, with the private constructor at the bottom, so the type can't be subclassed and
 * other classes can't create it with new. Every member is static and is only ever read. The $ is
 * an ordinary identifier character in Java source, so R$id is one top-level class name in this
 * package, and other packages reach it through a normal import of that exact name.
 */
public final class R$id {
    /**
     * The smallest value in the table is 0x7f09004e, which is 2131296334 in decimal. The largest
     * is wrap at 0x7f0904a8, which is 2131297448. Every literal begins with 0x7f09 and stays below
     * 0x80000000, so each one is a positive int and signed and unsigned comparisons order them the
     * same way. A range check from 2131296334 to 2131297448 accepts every constant here, but it
     * also accepts numbers that no field in this class holds.
     */
    public static final int all = 0x7f09004e;
    /**
     * Each value comes from its own literal and not from its position, so moving a line within the
     * class changes no number. Editing a literal is another matter. Classes compiled earlier keep
     * the old copied number until they are recompiled, so after a change the two sides can
     * disagree without any error.
     */
    public static final int appBar = 0x7f090052;
    /**
     * Camel-case names such as appBar and underscore names such as barcode_scanner sit side by
     * side in one sequence. Ordering goes by raw character codes rather than by word, so all comes
     * before appBar because 'l' (0x6c) is lower than 'p' (0x70).
     */
    public static final int barcode_scanner = 0x7f09005d;
    public static final int below_section_mark = 0x7f090064;
    public static final int bottom = 0x7f090067;
    public static final int bottom_sides = 0x7f09006a;
    /**
     * btn_add through btn_wechat are ten names with ten consecutive values, 0x7f09006d to
     * 0x7f090076. The last minus the first is 9, plus one for the first entry, which gives 10, so
     * no other constant sits inside that range.
     */
    public static final int btn_add = 0x7f09006d;
    public static final int btn_bind = 0x7f09006e;
    public static final int btn_cancel = 0x7f09006f;
    public static final int btn_commit = 0x7f090070;
    public static final int btn_done = 0x7f090071;
    public static final int btn_login = 0x7f090072;
    public static final int btn_preview = 0x7f090073;
    public static final int btn_qq = 0x7f090074;
    public static final int btn_register = 0x7f090075;
    public static final int btn_wechat = 0x7f090076;
    public static final int calendarFrameLayout = 0x7f090078;
    public static final int calendarLayout = 0x7f090079;
    public static final int calendarView = 0x7f09007a;
    public static final int cameraView = 0x7f09007b;
    public static final int cardDialog = 0x7f09007e;
    /**
     * cb_selected (0x7f09007f) and center (0x7f090080) are adjacent values under different
     * prefixes. The ascending order runs across the whole class and is not kept separately within
     * each prefix group.
     */
    public static final int cb_selected = 0x7f09007f;
    public static final int center = 0x7f090080;
    public static final int circle = 0x7f09008e;
    public static final int circleIndicator = 0x7f09008f;
    public static final int circleView = 0x7f090090;
    /**
     * civ_check through civ_share_passer hold ten consecutive values, 0x7f090092 to 0x7f09009b.
     * civ_passer_share (0x...98) and civ_share_passer (0x...9b) use the same words in a different
     * order and are separate constants with separate numbers. A switch or comparison that uses one
     * will not match the other.
     */
    public static final int civ_check = 0x7f090092;
    public static final int civ_code = 0x7f090093;
    public static final int civ_dustbin = 0x7f090094;
    public static final int civ_logo = 0x7f090095;
    public static final int civ_paper = 0x7f090096;
    public static final int civ_passer = 0x7f090097;
    public static final int civ_passer_share = 0x7f090098;
    public static final int civ_picture = 0x7f090099;
    public static final int civ_portrait = 0x7f09009a;
    public static final int civ_share_passer = 0x7f09009b;
    public static final int coverView = 0x7f0900ac;
    public static final int cropLayout = 0x7f0900ad;
    public static final int cv_category = 0x7f0900b2;
    public static final int cv_theme = 0x7f0900b3;
    public static final int detailView = 0x7f0900c1;
    public static final int diaryShareView = 0x7f0900c3;
    public static final int dp_picker = 0x7f0900cb;
    public static final int edit_view = 0x7f0900da;
    /**
     * et_code through et_title take thirteen consecutive values, 0x7f0900e1 to 0x7f0900ed. et_pdw
     * (0x...ea) and et_pwd (0x...eb) differ only in letter order, yet each has its own number, so
     * swapping one for the other is a change in behaviour and not in spelling.
     */
    public static final int et_code = 0x7f0900e1;
    public static final int et_confirm = 0x7f0900e2;
    public static final int et_content = 0x7f0900e3;
    public static final int et_diary = 0x7f0900e4;
    public static final int et_email = 0x7f0900e5;
    public static final int et_input = 0x7f0900e6;
    public static final int et_new_email = 0x7f0900e7;
    public static final int et_new_pwd = 0x7f0900e8;
    public static final int et_ori_pwd = 0x7f0900e9;
    public static final int et_pdw = 0x7f0900ea;
    public static final int et_pwd = 0x7f0900eb;
    public static final int et_search = 0x7f0900ec;
    public static final int et_title = 0x7f0900ed;
    public static final int expand = 0x7f0900ef;
    public static final int exportView = 0x7f0900f2;
    public static final int fill = 0x7f0900f4;
    /**
     * The fl_ group runs from 0x7f0900fd to 0x7f09011d. That is 0x20 plus one, or 33 values, one
     * for each of the 33 names from fl_about_passer to fl_vip.
     */
    public static final int fl_about_passer = 0x7f0900fd;
    public static final int fl_ad = 0x7f0900fe;
    public static final int fl_add = 0x7f0900ff;
    /**
     * fl_add is 0x7f0900ff and fl_add_address is 0x7f090100. The step from one to the other
     * carries into the next hex digit, and the order still rises by exactly one.
     */
    public static final int fl_add_address = 0x7f090100;
    public static final int fl_address = 0x7f090101;
    public static final int fl_clear = 0x7f090102;
    public static final int fl_clear_select = 0x7f090103;
    public static final int fl_content = 0x7f090104;
    public static final int fl_cover = 0x7f090105;
    public static final int fl_custom = 0x7f090106;
    public static final int fl_custom_select = 0x7f090107;
    public static final int fl_date = 0x7f090108;
    public static final int fl_day = 0x7f090109;
    public static final int fl_day_select = 0x7f09010a;
    public static final int fl_default = 0x7f09010b;
    public static final int fl_default_select = 0x7f09010c;
    public static final int fl_folder = 0x7f09010d;
    public static final int fl_header = 0x7f09010e;
    public static final int fl_image = 0x7f09010f;
    public static final int fl_main = 0x7f090110;
    public static final int fl_media = 0x7f090111;
    public static final int fl_passer = 0x7f090112;
    public static final int fl_private = 0x7f090113;
    public static final int fl_rv = 0x7f090114;
    public static final int fl_select = 0x7f090115;
    public static final int fl_select_new = 0x7f090116;
    public static final int fl_select_old = 0x7f090117;
    public static final int fl_share_img = 0x7f090118;
    public static final int fl_share_link = 0x7f090119;
    public static final int fl_start = 0x7f09011a;
    public static final int fl_time = 0x7f09011b;
    public static final int fl_tool = 0x7f09011c;
    public static final int fl_vip = 0x7f09011d;
    /**
     * fly_content sorts after fl_vip because '_' (0x5f) is lower than 'y' (0x79). So fl_ names and
     * fly_ names don't mix, even though both begin with "fl".
     */
    public static final int fly_content = 0x7f090120;
    public static final int gridView = 0x7f09012b;
    public static final int height = 0x7f090131;
    public static final int horizontal = 0x7f090136;
    /**
     * ib_back through ib_video are thirteen names on thirteen consecutive values, 0x7f090137 to
     * 0x7f090143. ib_letter_pager and iv_letter_pager further down are different constants with
     * different numbers.
     */
    public static final int ib_back = 0x7f090137;
    public static final int ib_collect = 0x7f090138;
    public static final int ib_dig = 0x7f090139;
    public static final int ib_letter_pager = 0x7f09013a;
    public static final int ib_list = 0x7f09013b;
    public static final int ib_next = 0x7f09013c;
    public static final int ib_photo = 0x7f09013d;
    public static final int ib_pre = 0x7f09013e;
    public static final int ib_report = 0x7f09013f;
    public static final int ib_share = 0x7f090140;
    public static final int ib_text_font = 0x7f090141;
    public static final int ib_time = 0x7f090142;
    public static final int ib_video = 0x7f090143;
    public static final int imageView = 0x7f09014b;
    /**
     * indexDate, indexImage, indexLink and indexTime come before index_bottom and index_center.
     * Uppercase letters (0x41 to 0x5a) have lower codes than '_' (0x5f), so the values 0x7f09014c
     * to 0x7f090151 follow that character order.
     */
    public static final int indexDate = 0x7f09014c;
    public static final int indexImage = 0x7f09014d;
    public static final int indexLink = 0x7f09014e;
    public static final int indexTime = 0x7f09014f;
    public static final int index_bottom = 0x7f090150;
    public static final int index_center = 0x7f090151;
    /**
     * iv_ is the bare prefix with nothing after it. A shorter string sorts ahead of any longer
     * string that begins with it, so this name takes 0x7f09015b, ahead of iv_about. It opens a run
     * of 113 consecutive values that ends at iv_weather_ex, 0x7f0901cb: 0x1cb minus 0x15b is 112,
     * plus one gives 113.
     */
    public static final int iv_ = 0x7f09015b;
    public static final int iv_about = 0x7f09015c;
    public static final int iv_about_passer = 0x7f09015d;
    public static final int iv_about_passer_top = 0x7f09015e;
    public static final int iv_ad = 0x7f09015f;
    public static final int iv_add = 0x7f090160;
    public static final int iv_address = 0x7f090161;
    public static final int iv_address_ex = 0x7f090162;
    public static final int iv_admire = 0x7f090163;
    public static final int iv_alert = 0x7f090164;
    public static final int iv_app = 0x7f090165;
    public static final int iv_arrow = 0x7f090166;
    public static final int iv_avatar = 0x7f090167;
    public static final int iv_back = 0x7f090168;
    public static final int iv_bg = 0x7f090169;
    public static final int iv_bottom = 0x7f09016a;
    public static final int iv_calendar = 0x7f09016b;
    public static final int iv_category = 0x7f09016c;
    public static final int iv_check = 0x7f09016d;
    public static final int iv_clear = 0x7f09016e;
    public static final int iv_close = 0x7f09016f;
    public static final int iv_cloud = 0x7f090170;
    public static final int iv_code = 0x7f090171;
    public static final int iv_collection = 0x7f090172;
    public static final int iv_commit = 0x7f090173;
    public static final int iv_copy = 0x7f090174;
    public static final int iv_cover = 0x7f090175;
    public static final int iv_dark_theme = 0x7f090176;
    public static final int iv_default = 0x7f090177;
    public static final int iv_delete = 0x7f090178;
    public static final int iv_diary = 0x7f090179;
    public static final int iv_diary_bg = 0x7f09017a;
    public static final int iv_diary_bg_share = 0x7f09017b;
    public static final int iv_down = 0x7f09017c;
    public static final int iv_dustbin = 0x7f09017d;
    public static final int iv_edit = 0x7f09017e;
    public static final int iv_empty = 0x7f09017f;
    public static final int iv_evaluate = 0x7f090180;
    public static final int iv_expand = 0x7f090181;
    public static final int iv_export = 0x7f090182;
    public static final int iv_feedback = 0x7f090183;
    public static final int iv_folder = 0x7f090184;
    public static final int iv_header = 0x7f090185;
    public static final int iv_header_share = 0x7f090186;
    public static final int iv_hm_tip = 0x7f090187;
    public static final int iv_image = 0x7f090188;
    public static final int iv_img = 0x7f090189;
    public static final int iv_img_add = 0x7f09018a;
    public static final int iv_is_gif = 0x7f09018b;
    public static final int iv_left = 0x7f09018c;
    public static final int iv_letter = 0x7f09018d;
    public static final int iv_letter_pager = 0x7f09018e;
    public static final int iv_login_tip = 0x7f09018f;
    public static final int iv_logo = 0x7f090190;
    public static final int iv_media = 0x7f090191;
    public static final int iv_mine = 0x7f090192;
    public static final int iv_mould = 0x7f090193;
    public static final int iv_move = 0x7f090194;
    public static final int iv_paper = 0x7f090195;
    public static final int iv_passer = 0x7f090196;
    public static final int iv_personal = 0x7f090197;
    public static final int iv_picture = 0x7f090198;
    public static final int iv_play = 0x7f090199;
    public static final int iv_preview = 0x7f09019a;
    public static final int iv_prise = 0x7f09019b;
    public static final int iv_private = 0x7f09019c;
    public static final int iv_pwd = 0x7f09019d;
    public static final int iv_quotes = 0x7f09019e;
    public static final int iv_recommend = 0x7f09019f;
    public static final int iv_remove_address = 0x7f0901a0;
    public static final int iv_report = 0x7f0901a1;
    public static final int iv_root = 0x7f0901a2;
    public static final int iv_save = 0x7f0901a3;
    public static final int iv_scan = 0x7f0901a4;
    public static final int iv_search = 0x7f0901a5;
    public static final int iv_security = 0x7f0901a6;
    public static final int iv_select = 0x7f0901a7;
    public static final int iv_setting = 0x7f0901a8;
    public static final int iv_share = 0x7f0901a9;
    public static final int iv_share_address = 0x7f0901aa;
    public static final int iv_share_code = 0x7f0901ab;
    public static final int iv_share_header = 0x7f0901ac;
    public static final int iv_share_star = 0x7f0901ad;
    public static final int iv_share_vip = 0x7f0901ae;
    public static final int iv_share_weather = 0x7f0901af;
    public static final int iv_splash = 0x7f0901b0;
    public static final int iv_star = 0x7f0901b1;
    public static final int iv_sync = 0x7f0901b2;
    public static final int iv_system_message = 0x7f0901b3;
    public static final int iv_theme = 0x7f0901b4;
    public static final int iv_thirdparty = 0x7f0901b5;
    public static final int iv_thumb = 0x7f0901b6;
    public static final int iv_today = 0x7f0901b7;
    public static final int iv_top = 0x7f0901b8;
    public static final int iv_tunnel = 0x7f0901b9;
    public static final int iv_upload = 0x7f0901ba;
    public static final int iv_video = 0x7f0901bb;
    public static final int iv_vip = 0x7f0901bc;
    public static final int iv_vip_bg = 0x7f0901bd;
    public static final int iv_vip_image = 0x7f0901be;
    public static final int iv_vip_type = 0x7f0901bf;
    public static final int iv_weather = 0x7f0901c0;
    /**
     * The weather names sort as text and not as numbers, so iv_weather_10 falls between
     * iv_weather_1 and iv_weather_2. Its value, 0x7f0901c2, sits between 0x7f0901c1 and
     * 0x7f0901c3. Code that reaches for the nth weather constant by adding n to iv_weather_1 gets
     * iv_weather_10 when it adds 1, not iv_weather_2.
     */
    public static final int iv_weather_1 = 0x7f0901c1;
    public static final int iv_weather_10 = 0x7f0901c2;
    public static final int iv_weather_2 = 0x7f0901c3;
    public static final int iv_weather_3 = 0x7f0901c4;
    public static final int iv_weather_4 = 0x7f0901c5;
    public static final int iv_weather_5 = 0x7f0901c6;
    public static final int iv_weather_6 = 0x7f0901c7;
    public static final int iv_weather_7 = 0x7f0901c8;
    public static final int iv_weather_8 = 0x7f0901c9;
    public static final int iv_weather_9 = 0x7f0901ca;
    /**
     * iv_weather_ex (0x7f0901cb) follows iv_weather_9 because 'e' (0x65) is higher than the digit
     * '9' (0x39).
     */
    public static final int iv_weather_ex = 0x7f0901cb;
    public static final int lay_button = 0x7f0901d3;
    public static final int lay_mask = 0x7f0901d4;
    public static final int left = 0x7f0901d8;
    public static final int line = 0x7f0901db;
    /**
     * Digits (0x30 to 0x39) are lower than '_', so line1 and line2 come before line_bottom. line_t
     * comes before line_top because it is a prefix of it. The six line names hold 0x7f0901db to
     * 0x7f0901e1 with one step skipped, so their numbers can't be worked out from their positions.
     */
    public static final int line1 = 0x7f0901dc;
    public static final int line2 = 0x7f0901dd;
    public static final int line_bottom = 0x7f0901df;
    public static final int line_t = 0x7f0901e0;
    public static final int line_top = 0x7f0901e1;
    /**
     * The ll_ group is the second largest in the class. It holds 124 consecutive values from
     * 0x7f0901e5 (ll_about) to 0x7f090260 (ll_weather): 0x260 minus 0x1e5 is 0x7b, or 123, plus
     * one.
     */
    public static final int ll_about = 0x7f0901e5;
    public static final int ll_about_passer = 0x7f0901e6;
    /**
     * ll_about_passer (0x...e6) and ll_about_passerby (0x...e7) are distinct. So are
     * ll_passer_content and ll_passerby further down, where ll_passer_ names sort before
     * ll_passerby because '_' (0x5f) is lower than 'b' (0x62).
     */
    public static final int ll_about_passerby = 0x7f0901e7;
    public static final int ll_add = 0x7f0901e8;
    public static final int ll_add_img = 0x7f0901e9;
    public static final int ll_address = 0x7f0901ea;
    public static final int ll_address_ex = 0x7f0901eb;
    public static final int ll_alert = 0x7f0901ec;
    public static final int ll_app = 0x7f0901ed;
    public static final int ll_app_info = 0x7f0901ee;
    public static final int ll_avatar = 0x7f0901ef;
    public static final int ll_bg = 0x7f0901f0;
    public static final int ll_bottom = 0x7f0901f1;
    public static final int ll_button = 0x7f0901f2;
    public static final int ll_category = 0x7f0901f3;
    public static final int ll_category_root = 0x7f0901f4;
    public static final int ll_check = 0x7f0901f5;
    public static final int ll_clear = 0x7f0901f6;
    public static final int ll_collect = 0x7f0901f7;
    public static final int ll_collection = 0x7f0901f8;
    public static final int ll_content = 0x7f0901f9;
    public static final int ll_data = 0x7f0901fa;
    public static final int ll_date = 0x7f0901fb;
    public static final int ll_day = 0x7f0901fc;
    public static final int ll_default = 0x7f0901fd;
    public static final int ll_delete = 0x7f0901fe;
    public static final int ll_detail = 0x7f0901ff;
    public static final int ll_dialog = 0x7f090200;
    public static final int ll_diary = 0x7f090201;
    public static final int ll_diary_item = 0x7f090202;
    public static final int ll_diary_new = 0x7f090203;
    public static final int ll_diary_old = 0x7f090204;
    public static final int ll_dustbin = 0x7f090205;
    public static final int ll_edit = 0x7f090206;
    public static final int ll_email = 0x7f090207;
    public static final int ll_empty = 0x7f090208;
    public static final int ll_evaluate = 0x7f090209;
    public static final int ll_expand = 0x7f09020a;
    public static final int ll_export = 0x7f09020b;
    public static final int ll_export_time = 0x7f09020c;
    public static final int ll_feedback = 0x7f09020d;
    public static final int ll_fingerprint = 0x7f09020e;
    public static final int ll_folder = 0x7f09020f;
    public static final int ll_footer = 0x7f090210;
    public static final int ll_forever = 0x7f090211;
    public static final int ll_forgot_pwd = 0x7f090212;
    public static final int ll_half = 0x7f090213;
    public static final int ll_header = 0x7f090214;
    public static final int ll_hint = 0x7f090215;
    public static final int ll_image = 0x7f090216;
    public static final int ll_info = 0x7f090217;
    public static final int ll_item = 0x7f090218;
    /**
     * ll_log_off sorts before ll_login because '_' is lower than 'i'. They are separate numbers,
     * 0x7f090219 and 0x7f09021a.
     */
    public static final int ll_log_off = 0x7f090219;
    public static final int ll_login = 0x7f09021a;
    public static final int ll_mine = 0x7f09021b;
    public static final int ll_modify_email = 0x7f09021c;
    public static final int ll_modify_pwd = 0x7f09021d;
    public static final int ll_mould = 0x7f09021e;
    public static final int ll_move = 0x7f09021f;
    public static final int ll_new = 0x7f090220;
    public static final int ll_nickname = 0x7f090221;
    public static final int ll_old = 0x7f090222;
    public static final int ll_one = 0x7f090223;
    public static final int ll_operate = 0x7f090224;
    public static final int ll_passer = 0x7f090225;
    public static final int ll_passer_content = 0x7f090226;
    public static final int ll_passer_privacy = 0x7f090227;
    public static final int ll_passerby = 0x7f090228;
    public static final int ll_pdf = 0x7f090229;
    public static final int ll_personal = 0x7f09022a;
    public static final int ll_price = 0x7f09022b;
    public static final int ll_prise = 0x7f09022c;
    public static final int ll_privacy = 0x7f09022d;
    public static final int ll_private = 0x7f09022e;
    public static final int ll_pwd_privacy = 0x7f09022f;
    public static final int ll_qq = 0x7f090230;
    public static final int ll_recommend = 0x7f090231;
    public static final int ll_root = 0x7f090232;
    public static final int ll_scan = 0x7f090233;
    public static final int ll_search = 0x7f090234;
    public static final int ll_security = 0x7f090235;
    public static final int ll_setting = 0x7f090236;
    public static final int ll_shadow = 0x7f090237;
    public static final int ll_share = 0x7f090238;
    public static final int ll_share_address = 0x7f090239;
    public static final int ll_share_code = 0x7f09023a;
    public static final int ll_share_content = 0x7f09023b;
    public static final int ll_share_img = 0x7f09023c;
    public static final int ll_share_link = 0x7f09023d;
    public static final int ll_share_moments = 0x7f09023e;
    public static final int ll_share_moments_link = 0x7f09023f;
    public static final int ll_share_paper = 0x7f090240;
    public static final int ll_share_passer = 0x7f090241;
    public static final int ll_share_qq = 0x7f090242;
    public static final int ll_share_qq_link = 0x7f090243;
    public static final int ll_share_qzone = 0x7f090244;
    public static final int ll_share_qzone_link = 0x7f090245;
    public static final int ll_share_save = 0x7f090246;
    public static final int ll_share_wechat = 0x7f090247;
    public static final int ll_share_wechat_link = 0x7f090248;
    public static final int ll_share_weibo = 0x7f090249;
    public static final int ll_share_weibo_link = 0x7f09024a;
    public static final int ll_signature = 0x7f09024b;
    public static final int ll_size = 0x7f09024c;
    public static final int ll_star = 0x7f09024d;
    public static final int ll_swipe = 0x7f09024e;
    public static final int ll_sync_progress = 0x7f09024f;
    public static final int ll_system_info = 0x7f090250;
    public static final int ll_system_message = 0x7f090251;
    public static final int ll_tab = 0x7f090252;
    public static final int ll_theme = 0x7f090253;
    public static final int ll_thirdparty = 0x7f090254;
    public static final int ll_time = 0x7f090255;
    public static final int ll_tip = 0x7f090256;
    public static final int ll_title = 0x7f090257;
    public static final int ll_tool = 0x7f090258;
    /**
     * ll_toolBar (0x7f090259) and ll_tool_bar (0x7f09025a) differ only in case and underscore, and
     * each has its own value. 'B' (0x42) is lower than '_' (0x5f), so the camel-case form comes
     * first. Both sort after ll_tool because a prefix comes first.
     */
    public static final int ll_toolBar = 0x7f090259;
    public static final int ll_tool_bar = 0x7f09025a;
    public static final int ll_tunnel = 0x7f09025b;
    public static final int ll_user = 0x7f09025c;
    public static final int ll_user_share = 0x7f09025d;
    public static final int ll_vip_tip = 0x7f09025e;
    public static final int ll_vip_type = 0x7f09025f;
    public static final int ll_weather = 0x7f090260;
    /**
     * ll_wifi is 0x7f090262, two above ll_weather at 0x7f090260, so the step here is 2 and not 1.
     * A neighbour's number can't be found reliably by adding one to a known constant. Only the
     * literal written on each line is the value of that name.
     */
    public static final int ll_wifi = 0x7f090262;
    public static final int ll_word = 0x7f090263;
    public static final int ll_wx = 0x7f090264;
    /**
     * lottie, lottiePullAnim and lottieRefreshAnim hold three consecutive values, 0x7f090267 to
     * 0x7f090269. The plain name comes first because it is a prefix of the others.
     */
    public static final int lottie = 0x7f090267;
    public static final int lottiePullAnim = 0x7f090268;
    public static final int lottieRefreshAnim = 0x7f090269;
    public static final int passerShareView = 0x7f0902c2;
    public static final int pb_footer = 0x7f0902c6;
    public static final int pdfView = 0x7f0902c7;
    public static final int progressBar = 0x7f0902ce;
    public static final int pv_diary_size = 0x7f0902d1;
    public static final int pv_media_size = 0x7f0902d2;
    public static final int pv_private = 0x7f0902d3;
    /**
     * ratio_height, ratio_null and ratio_width take 0x7f0902d7 to 0x7f0902d9. The rll_ratio_ names
     * below repeat the same three endings in the same order at 0x7f0902f1 to 0x7f0902f3. Each rll_
     * value is exactly 0x1a, or 26, above its partner, but that holds only for these six literals
     * and nothing in the class enforces it.
     */
    public static final int ratio_height = 0x7f0902d7;
    public static final int ratio_null = 0x7f0902d8;
    public static final int ratio_width = 0x7f0902d9;
    public static final int rb_font = 0x7f0902da;
    public static final int recyclerVideo = 0x7f0902dc;
    public static final int recyclerView = 0x7f0902dd;
    public static final int recyclerViewColor = 0x7f0902de;
    public static final int refreshLayout = 0x7f0902df;
    public static final int rich_view = 0x7f0902e6;
    public static final int rich_view_ex = 0x7f0902e7;
    public static final int right = 0x7f0902e8;
    public static final int rl_add = 0x7f0902ed;
    public static final int rl_logo = 0x7f0902ee;
    public static final int rl_mine = 0x7f0902ef;
    public static final int rl_tool = 0x7f0902f0;
    /**
     * rll_ names sort after rl_tool because '_' (0x5f) is lower than 'l' (0x6c). That puts this
     * triple after the four rl_ constants, at 0x7f0902ed to 0x7f0902f0.
     */
    public static final int rll_ratio_height = 0x7f0902f1;
    public static final int rll_ratio_null = 0x7f0902f2;
    public static final int rll_ratio_width = 0x7f0902f3;
    public static final int rv_category_color = 0x7f0902f6;
    public static final int rv_diary_category = 0x7f0902f7;
    public static final int rv_diary_detail = 0x7f0902f8;
    public static final int rv_image = 0x7f0902f9;
    public static final int rv_local = 0x7f0902fa;
    public static final int rv_passer_detail = 0x7f0902fb;
    public static final int rv_popup_folder = 0x7f0902fc;
    public static final int rv_pwd = 0x7f0902fd;
    public static final int rv_share_passer_detail = 0x7f0902fe;
    public static final int rv_weather = 0x7f0902ff;
    public static final int scrollTipView = 0x7f090309;
    public static final int scrollView = 0x7f09030a;
    public static final int seekView = 0x7f090316;
    public static final int setting_switch = 0x7f09031b;
    public static final int shareRecyclerView = 0x7f09031c;
    public static final int share_line = 0x7f09031d;
    public static final int shrink = 0x7f090322;
    public static final int sides = 0x7f090323;
    public static final int squareLayout = 0x7f090334;
    public static final int statusView = 0x7f090344;
    public static final int stretchContainer = 0x7f090348;
    public static final int swipeLayout = 0x7f09034d;
    /**
     * switchCompact and switchTheme, at 0x7f09034e and 0x7f09034f, come before the eleven switch_
     * names because 'C' and 'T' are lower than '_'. Together they fill 0x7f09034e to 0x7f09035a
     * without a break.
     */
    public static final int switchCompact = 0x7f09034e;
    public static final int switchTheme = 0x7f09034f;
    public static final int switch_address = 0x7f090350;
    public static final int switch_fingerprint = 0x7f090351;
    public static final int switch_is_passerby = 0x7f090352;
    public static final int switch_open_passerby = 0x7f090353;
    public static final int switch_passer = 0x7f090354;
    public static final int switch_privacy = 0x7f090355;
    public static final int switch_pwd = 0x7f090356;
    public static final int switch_share_passer = 0x7f090357;
    public static final int switch_swipe = 0x7f090358;
    public static final int switch_tunnel = 0x7f090359;
    public static final int switch_wifi = 0x7f09035a;
    public static final int tabLayout = 0x7f09035b;
    /**
     * tabLayout (0x7f09035b) sorts before tab_month because 'L' is lower than '_'. tab_month,
     * tab_week and tab_year then take 0x7f09035d to 0x7f09035f in alphabetical order, not in
     * calendar order.
     */
    public static final int tab_month = 0x7f09035d;
    public static final int tab_week = 0x7f09035e;
    public static final int tab_year = 0x7f09035f;
    public static final int timeView = 0x7f090383;
    public static final int toolbar = 0x7f090388;
    public static final int toolbar_layout = 0x7f090389;
    public static final int tp_time = 0x7f09038e;
    public static final int tunnelRatio = 0x7f090397;
    /**
     * The tv_ group is the largest block. It holds 218 names from tv_about (0x7f090398) to
     * tv_vip_status (0x7f090473). The span is 0xdb plus one, or 220, and the two steps of 2 (after
     * tv_bind_wx_status and after tv_crop) account for the difference.
     */
    public static final int tv_about = 0x7f090398;
    public static final int tv_about_end = 0x7f090399;
    public static final int tv_about_passer = 0x7f09039a;
    public static final int tv_about_passer_top = 0x7f09039b;
    public static final int tv_about_top = 0x7f09039c;
    public static final int tv_about_us = 0x7f09039d;
    public static final int tv_ad = 0x7f09039e;
    public static final int tv_add = 0x7f09039f;
    public static final int tv_address = 0x7f0903a0;
    public static final int tv_address_ex = 0x7f0903a1;
    public static final int tv_album = 0x7f0903a2;
    public static final int tv_alert = 0x7f0903a3;
    public static final int tv_alert_time = 0x7f0903a4;
    public static final int tv_bind_qq_status = 0x7f0903a5;
    public static final int tv_bind_wx_status = 0x7f0903a6;
    /**
     * tv_browser_count is 0x7f0903a8 while tv_bind_wx_status is 0x7f0903a6, so this is one of the
     * places where the step is 2 inside a prefix group.
     */
    public static final int tv_browser_count = 0x7f0903a8;
    public static final int tv_browser_count_share = 0x7f0903a9;
    public static final int tv_cancel = 0x7f0903aa;
    public static final int tv_category = 0x7f0903ab;
    public static final int tv_category_name = 0x7f0903ac;
    public static final int tv_check = 0x7f0903ad;
    public static final int tv_clear = 0x7f0903ae;
    public static final int tv_close = 0x7f0903af;
    public static final int tv_code = 0x7f0903b0;
    public static final int tv_collect = 0x7f0903b1;
    public static final int tv_commit = 0x7f0903b2;
    public static final int tv_complete = 0x7f0903b3;
    public static final int tv_content = 0x7f0903b4;
    /**
     * tv_content1, tv_content2 and tv_content3 come before tv_content_share because digits are
     * lower than '_'. Their values, 0x7f0903b5 to 0x7f0903b7, follow the digit in the name.
     */
    public static final int tv_content1 = 0x7f0903b5;
    public static final int tv_content2 = 0x7f0903b6;
    public static final int tv_content3 = 0x7f0903b7;
    public static final int tv_content_share = 0x7f0903b8;
    public static final int tv_count = 0x7f0903b9;
    public static final int tv_crash = 0x7f0903ba;
    public static final int tv_create_date = 0x7f0903bb;
    public static final int tv_crop = 0x7f0903bc;
    public static final int tv_current_size = 0x7f0903be;
    public static final int tv_current_time = 0x7f0903bf;
    public static final int tv_custom = 0x7f0903c0;
    public static final int tv_d = 0x7f0903c1;
    public static final int tv_date = 0x7f0903c2;
    public static final int tv_date_ex = 0x7f0903c3;
    public static final int tv_date_share = 0x7f0903c4;
    public static final int tv_date_time = 0x7f0903c5;
    public static final int tv_date_week = 0x7f0903c6;
    public static final int tv_day = 0x7f0903c7;
    public static final int tv_day_count = 0x7f0903c8;
    public static final int tv_default = 0x7f0903c9;
    public static final int tv_delete = 0x7f0903ca;
    public static final int tv_delete_all = 0x7f0903cb;
    public static final int tv_delete_category = 0x7f0903cc;
    public static final int tv_desc = 0x7f0903cd;
    public static final int tv_detail = 0x7f0903ce;
    public static final int tv_device_name = 0x7f0903cf;
    public static final int tv_device_type = 0x7f0903d0;
    public static final int tv_diary = 0x7f0903d1;
    public static final int tv_diary_count = 0x7f0903d2;
    public static final int tv_diary_count_tip = 0x7f0903d3;
    public static final int tv_diary_time = 0x7f0903d4;
    public static final int tv_diary_type = 0x7f0903d5;
    public static final int tv_draft = 0x7f0903d6;
    public static final int tv_duration = 0x7f0903d7;
    public static final int tv_duration_time = 0x7f0903d8;
    public static final int tv_duration_tip = 0x7f0903d9;
    public static final int tv_edit = 0x7f0903da;
    public static final int tv_email = 0x7f0903db;
    public static final int tv_email_tip = 0x7f0903dc;
    public static final int tv_empty = 0x7f0903dd;
    public static final int tv_end_date = 0x7f0903de;
    public static final int tv_end_time = 0x7f0903df;
    public static final int tv_error = 0x7f0903e0;
    public static final int tv_evaluate = 0x7f0903e1;
    public static final int tv_export = 0x7f0903e2;
    public static final int tv_feedback = 0x7f0903e3;
    public static final int tv_fingerprint = 0x7f0903e4;
    public static final int tv_fingerprint_hint = 0x7f0903e5;
    public static final int tv_fingerprint_tip = 0x7f0903e6;
    public static final int tv_folder_name = 0x7f0903e7;
    public static final int tv_footer = 0x7f0903e8;
    public static final int tv_force = 0x7f0903e9;
    public static final int tv_forever = 0x7f0903ea;
    public static final int tv_forever_month = 0x7f0903eb;
    public static final int tv_forget = 0x7f0903ec;
    public static final int tv_give_up = 0x7f0903ed;
    public static final int tv_half = 0x7f0903ee;
    public static final int tv_half_month = 0x7f0903ef;
    public static final int tv_help = 0x7f0903f0;
    public static final int tv_hint = 0x7f0903f1;
    public static final int tv_home = 0x7f0903f2;
    public static final int tv_illegal = 0x7f0903f3;
    public static final int tv_index = 0x7f0903f4;
    public static final int tv_index_new = 0x7f0903f5;
    public static final int tv_index_old = 0x7f0903f6;
    public static final int tv_info = 0x7f0903f7;
    public static final int tv_keyboard = 0x7f0903f8;
    public static final int tv_left = 0x7f0903f9;
    /**
     * tv_lest sits between tv_left and tv_letter_custom. By character codes "lef" < "les" < "let",
     * and the values 0x7f0903f9, 0x7f0903fa and 0x7f0903fb follow the same order.
     */
    public static final int tv_lest = 0x7f0903fa;
    public static final int tv_letter_custom = 0x7f0903fb;
    public static final int tv_letter_system = 0x7f0903fc;
    public static final int tv_login = 0x7f0903fd;
    public static final int tv_login_tip = 0x7f0903fe;
    public static final int tv_logo = 0x7f0903ff;
    public static final int tv_logoff = 0x7f090400;
    public static final int tv_logout = 0x7f090401;
    public static final int tv_lunar = 0x7f090402;
    public static final int tv_media_count = 0x7f090403;
    public static final int tv_media_count_tip = 0x7f090404;
    public static final int tv_message = 0x7f090405;
    public static final int tv_mine = 0x7f090406;
    public static final int tv_month = 0x7f090407;
    public static final int tv_move = 0x7f090408;
    public static final int tv_name = 0x7f090409;
    public static final int tv_negative = 0x7f09040a;
    public static final int tv_new = 0x7f09040b;
    public static final int tv_new_user_tip = 0x7f09040c;
    public static final int tv_next = 0x7f09040d;
    /**
     * tv_nick_name (0x7f09040e) and tv_nickname (0x7f090410) are different constants, with
     * tv_nick_name_share between them at 0x7f09040f. '_' (0x5f) is lower than 'n' (0x6e), so both
     * underscore forms come first.
     */
    public static final int tv_nick_name = 0x7f09040e;
    public static final int tv_nick_name_share = 0x7f09040f;
    public static final int tv_nickname = 0x7f090410;
    public static final int tv_no_more = 0x7f090411;
    public static final int tv_notify = 0x7f090412;
    public static final int tv_old = 0x7f090413;
    public static final int tv_one = 0x7f090414;
    public static final int tv_one_month = 0x7f090415;
    public static final int tv_open_passer = 0x7f090416;
    public static final int tv_other = 0x7f090417;
    public static final int tv_passer = 0x7f090418;
    public static final int tv_pay = 0x7f090419;
    public static final int tv_personal = 0x7f09041a;
    public static final int tv_plan_one = 0x7f09041b;
    public static final int tv_plan_size = 0x7f09041c;
    public static final int tv_plan_two = 0x7f09041d;
    public static final int tv_policy = 0x7f09041e;
    public static final int tv_positive = 0x7f09041f;
    public static final int tv_praise = 0x7f090420;
    /**
     * tv_praise (0x7f090420) and tv_prise_count (0x7f090421) are separate names. "pra" sorts
     * before "pri", which places tv_praise just ahead of the prise names.
     */
    public static final int tv_prise_count = 0x7f090421;
    public static final int tv_prise_count_share = 0x7f090422;
    public static final int tv_privacy = 0x7f090423;
    public static final int tv_privacy_tip = 0x7f090424;
    public static final int tv_private = 0x7f090425;
    public static final int tv_protocol = 0x7f090426;
    public static final int tv_pwd_hint = 0x7f090427;
    public static final int tv_read = 0x7f090428;
    public static final int tv_recommend = 0x7f090429;
    public static final int tv_record = 0x7f09042a;
    public static final int tv_register = 0x7f09042b;
    public static final int tv_resume = 0x7f09042c;
    public static final int tv_right = 0x7f09042d;
    public static final int tv_save = 0x7f09042e;
    public static final int tv_scan = 0x7f09042f;
    public static final int tv_scene = 0x7f090430;
    public static final int tv_second = 0x7f090431;
    public static final int tv_security = 0x7f090432;
    public static final int tv_select_new = 0x7f090433;
    public static final int tv_select_old = 0x7f090434;
    public static final int tv_setting = 0x7f090435;
    public static final int tv_setting_hint = 0x7f090436;
    public static final int tv_sex = 0x7f090437;
    public static final int tv_share_address = 0x7f090438;
    public static final int tv_share_content = 0x7f090439;
    /**
     * The tv_share_ names run from tv_share_address (0x7f090438) to tv_share_wx_link (0x7f09044f),
     * 24 values in a row. In each _link pair the plain name is one lower than its _link partner,
     * because the plain name is a prefix.
     */
    public static final int tv_share_date = 0x7f09043a;
    public static final int tv_share_date_week = 0x7f09043b;
    public static final int tv_share_day = 0x7f09043c;
    public static final int tv_share_img = 0x7f09043d;
    public static final int tv_share_link = 0x7f09043e;
    public static final int tv_share_logo = 0x7f09043f;
    public static final int tv_share_moments = 0x7f090440;
    public static final int tv_share_moments_link = 0x7f090441;
    public static final int tv_share_nick_name = 0x7f090442;
    public static final int tv_share_qq = 0x7f090443;
    public static final int tv_share_qq_link = 0x7f090444;
    public static final int tv_share_qzone = 0x7f090445;
    public static final int tv_share_qzone_link = 0x7f090446;
    public static final int tv_share_save = 0x7f090447;
    public static final int tv_share_signature = 0x7f090448;
    public static final int tv_share_sina = 0x7f090449;
    public static final int tv_share_sina_link = 0x7f09044a;
    public static final int tv_share_start_count = 0x7f09044b;
    public static final int tv_share_time = 0x7f09044c;
    public static final int tv_share_week = 0x7f09044d;
    public static final int tv_share_wx = 0x7f09044e;
    public static final int tv_share_wx_link = 0x7f09044f;
    public static final int tv_signature = 0x7f090450;
    public static final int tv_signature_share = 0x7f090451;
    public static final int tv_size = 0x7f090452;
    public static final int tv_splash = 0x7f090453;
    public static final int tv_split = 0x7f090454;
    public static final int tv_start_count = 0x7f090455;
    public static final int tv_start_count_share = 0x7f090456;
    public static final int tv_start_count_tip = 0x7f090457;
    public static final int tv_start_date = 0x7f090458;
    public static final int tv_start_time = 0x7f090459;
    public static final int tv_suggest = 0x7f09045a;
    public static final int tv_sure = 0x7f09045b;
    public static final int tv_swipe = 0x7f09045c;
    public static final int tv_sync_progress = 0x7f09045d;
    public static final int tv_system_message = 0x7f09045e;
    public static final int tv_target = 0x7f09045f;
    public static final int tv_terms = 0x7f090460;
    public static final int tv_theme = 0x7f090461;
    public static final int tv_thirdparty = 0x7f090462;
    public static final int tv_time = 0x7f090463;
    public static final int tv_time_ex = 0x7f090464;
    public static final int tv_time_share = 0x7f090465;
    public static final int tv_tip = 0x7f090466;
    public static final int tv_title = 0x7f090467;
    public static final int tv_toast = 0x7f090468;
    public static final int tv_trash = 0x7f090469;
    public static final int tv_tunnel = 0x7f09046a;
    public static final int tv_use = 0x7f09046b;
    public static final int tv_user = 0x7f09046c;
    public static final int tv_version = 0x7f09046d;
    public static final int tv_video_count = 0x7f09046e;
    public static final int tv_vip = 0x7f09046f;
    public static final int tv_vip_account = 0x7f090470;
    public static final int tv_vip_date = 0x7f090471;
    public static final int tv_vip_size = 0x7f090472;
    public static final int tv_vip_status = 0x7f090473;
    /**
     * tv_week is 0x7f090475, two above tv_vip_status, which is the third step of 2 in this stretch
     * of the table. After it, the run to tv_year_month (0x7f09047c) is unbroken.
     */
    public static final int tv_week = 0x7f090475;
    public static final int tv_week_date = 0x7f090476;
    public static final int tv_week_ex = 0x7f090477;
    public static final int tv_week_share = 0x7f090478;
    public static final int tv_wifi = 0x7f090479;
    public static final int tv_word = 0x7f09047a;
    public static final int tv_year = 0x7f09047b;
    public static final int tv_year_month = 0x7f09047c;
    /**
     * useMin (0x7f090482) sorts between the tv_ names and vertical because 'u' is between 't' and
     * 'v'. It is the only name in the class that begins with 'u'.
     */
    public static final int useMin = 0x7f090482;
    public static final int vertical = 0x7f090483;
    public static final int videoView = 0x7f090484;
    /**
     * videoView (0x7f090484) comes before video_player (0x7f090487) because 'V' is lower than '_'.
     */
    public static final int video_player = 0x7f090487;
    public static final int viewBorder = 0x7f090489;
    public static final int viewBottom = 0x7f09048a;
    public static final int viewPager = 0x7f09048b;
    public static final int viewTop = 0x7f09048c;
    /**
     * viewBottom (0x7f09048a) and view_bottom (0x7f09048d) are two distinct constants, as are
     * viewTop (0x7f09048c) and view_top (0x7f090492). All four camel-case view names come before
     * every view_ name, for the same character-code reason.
     */
    public static final int view_bottom = 0x7f09048d;
    public static final int view_day = 0x7f09048e;
    public static final int view_index = 0x7f09048f;
    public static final int view_time = 0x7f090491;
    public static final int view_top = 0x7f090492;
    public static final int view_user_cover = 0x7f090496;
    public static final int vip_message = 0x7f090497;
    public static final int vp_image = 0x7f09049c;
    /**
     * wheelDay through wheelYear take six consecutive values, 0x7f09049e to 0x7f0904a3. The order
     * is Day, Hour, Minute, Month, Type, Year, which is alphabetical, so Minute sits between Hour
     * and Month and Type sits before Year.
     */
    public static final int wheelDay = 0x7f09049e;
    public static final int wheelHour = 0x7f09049f;
    public static final int wheelMinute = 0x7f0904a0;
    public static final int wheelMonth = 0x7f0904a1;
    public static final int wheelType = 0x7f0904a2;
    public static final int wheelYear = 0x7f0904a3;
    public static final int width = 0x7f0904a5;
    /**
     * wrap holds the highest value, 0x7f0904a8, three above width at 0x7f0904a5. A constant added
     * after it in name order would need a literal above this one to keep the values rising with
     * the names.
     */
    public static final int wrap = 0x7f0904a8;

    /**
     * Declaring this constructor stops Java from adding a public default one, so no other class
     * can create an instance. Its body is empty and no code in this class calls it.
     */
    private R$id() {
    }
}

/*
 * Holds a table of named int constants, one per layout name, so other code can refer to a field
 * name instead of a raw number. The class has no methods and no state beyond these values. Each
 * field is a compile-time constant, so the Java compiler copies its value into every class that
 * reads it rather than loading it from here at run time. Most values rise in step with the
 * alphabetical names, and no two fields hold the same number, so each value matches exactly one
 * name within this class.
 */
package com.obreria.wuji;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated; the fields are read statically, as in R$layout.activity_main, which evaluates to
 * 2131492918.
 */
public final class R$layout {
    /**
     * Because this field is static final and initialised with a literal, it is a constant variable
     * in Java terms. A caller written as R$layout.activity_about is compiled to the bare value
     * 2131492892, so changing the number here has no effect on callers until they are rebuilt as
     * well.
     */
    public static final int activity_about = 2131492892;
    /**
     * Consecutive names in the first block differ by exactly one: activity_about_passer is
     * 2131492893, one above activity_about, and the run continues without a break through
     * activity_write_v3 at 2131492955 and on to the widget entries.
     */
    public static final int activity_about_passer = 2131492893;
    public static final int activity_account_security = 2131492894;
    public static final int activity_ad = 2131492895;
    public static final int activity_alert = 2131492896;
    public static final int activity_announcement = 2131492897;
    public static final int activity_base_recycler = 2131492898;
    public static final int activity_bind_account = 2131492899;
    public static final int activity_calendar = 2131492900;
    public static final int activity_category = 2131492901;
    public static final int activity_collection = 2131492902;
    public static final int activity_crash = 2131492903;
    public static final int activity_crop = 2131492904;
    public static final int activity_diary_detail_h5 = 2131492905;
    public static final int activity_diary_detail_v2 = 2131492906;
    public static final int activity_dusttbin = 2131492907;
    public static final int activity_edit_mould = 2131492908;
    public static final int activity_export = 2131492909;
    public static final int activity_feed_back = 2131492910;
    public static final int activity_forget_modify = 2131492911;
    public static final int activity_image_gallery = 2131492912;
    public static final int activity_intro = 2131492913;
    public static final int activity_login = 2131492914;
    public static final int activity_logoff = 2131492915;
    public static final int activity_logoff_input = 2131492916;
    public static final int activity_logoff_tip = 2131492917;
    public static final int activity_main = 2131492918;
    public static final int activity_message = 2131492919;
    public static final int activity_modify_email = 2131492920;
    public static final int activity_modify_password = 2131492921;
    public static final int activity_mould = 2131492922;
    public static final int activity_passer_detail = 2131492923;
    public static final int activity_passer_detail_h5 = 2131492924;
    public static final int activity_passer_detail_old = 2131492925;
    public static final int activity_passer_setting = 2131492926;
    public static final int activity_pdf_preview = 2131492927;
    public static final int activity_personal_detail = 2131492928;
    public static final int activity_personal_list = 2131492929;
    public static final int activity_picture = 2131492930;
    public static final int activity_picture_detail = 2131492931;
    public static final int activity_plan = 2131492932;
    public static final int activity_privacy_mvp = 2131492933;
    public static final int activity_private_password = 2131492934;
    public static final int activity_reduced = 2131492935;
    public static final int activity_register = 2131492936;
    public static final int activity_scan = 2131492937;
    public static final int activity_scan_result = 2131492938;
    public static final int activity_search = 2131492939;
    public static final int activity_select_image = 2131492940;
    public static final int activity_select_theme = 2131492941;
    public static final int activity_send_email = 2131492942;
    public static final int activity_setting = 2131492943;
    public static final int activity_tunnel = 2131492944;
    public static final int activity_user_data = 2131492945;
    public static final int activity_video = 2131492946;
    public static final int activity_video_recode = 2131492947;
    public static final int activity_vip = 2131492948;
    public static final int activity_vip_list = 2131492949;
    public static final int activity_web = 2131492950;
    public static final int activity_welcome = 2131492951;
    public static final int activity_write = 2131492952;
    public static final int activity_write_h5 = 2131492953;
    public static final int activity_write_v2 = 2131492954;
    public static final int activity_write_v3 = 2131492955;
    public static final int activity_wx = 2131492956;
    public static final int app_widget_day_write = 2131492957;
    public static final int app_widget_day_write_pre = 2131492958;
    public static final int app_widget_diary = 2131492959;
    public static final int app_widget_weather = 2131492960;
    public static final int app_widget_weather_pre = 2131492961;
    /**
     * Ends the first unbroken run: 2131492892 to 2131492962 spans 71 values for the 71 fields
     * declared so far, each one higher than the field above it.
     */
    public static final int common_layout_notifacation = 2131492962;
    /**
     * The numbering jumps here from 2131492962 to 2131492981, so code must not assume that
     * neighbouring names in this file have neighbouring values, or derive one constant from
     * another by adding an offset.
     */
    public static final int dialog_about_passer = 2131492981;
    public static final int dialog_announcement = 2131492982;
    public static final int dialog_base = 2131492983;
    public static final int dialog_category = 2131492984;
    public static final int dialog_category_action = 2131492985;
    public static final int dialog_category_add = 2131492986;
    public static final int dialog_date_picker_wheel = 2131492987;
    public static final int dialog_date_time_wheel = 2131492988;
    public static final int dialog_date_tunnel = 2131492989;
    public static final int dialog_datepicker_light = 2131492990;
    public static final int dialog_datepicker_night = 2131492991;
    public static final int dialog_dustbin = 2131492992;
    public static final int dialog_email = 2131492993;
    public static final int dialog_hm_sync_tip = 2131492994;
    public static final int dialog_introl_protocol_cancel = 2131492995;
    public static final int dialog_loading = 2131492996;
    public static final int dialog_loading_not_text = 2131492997;
    public static final int dialog_mould = 2131492998;
    public static final int dialog_move_category = 2131492999;
    public static final int dialog_nickname = 2131493000;
    public static final int dialog_pdf_action = 2131493001;
    public static final int dialog_protocol = 2131493002;
    public static final int dialog_protocol_cancel = 2131493003;
    public static final int dialog_pwd = 2131493004;
    public static final int dialog_report = 2131493005;
    public static final int dialog_select_diary_action = 2131493006;
    public static final int dialog_share = 2131493007;
    public static final int dialog_share_diary = 2131493008;
    public static final int dialog_share_error = 2131493009;
    public static final int dialog_share_tip = 2131493010;
    public static final int dialog_sign = 2131493011;
    public static final int dialog_tunnel = 2131493012;
    public static final int dialog_update = 2131493013;
    public static final int dialog_update_confirm = 2131493014;
    public static final int dialog_write_confirm = 2131493015;
    public static final int diary_share_view = 2131493016;
    public static final int diary_share_view_v2 = 2131493017;
    public static final int footer_view = 2131493018;
    public static final int fragment_ad = 2131493019;
    public static final int fragment_base_recycler = 2131493020;
    public static final int fragment_base_refresh = 2131493021;
    public static final int fragment_calendar = 2131493022;
    public static final int fragment_category_refresh = 2131493023;
    public static final int fragment_date_picker = 2131493024;
    public static final int fragment_date_picker_night = 2131493025;
    public static final int fragment_date_wheel = 2131493026;
    public static final int fragment_diary = 2131493027;
    public static final int fragment_diary_refresh = 2131493028;
    public static final int fragment_dustbin = 2131493029;
    public static final int fragment_dustbin_refresh = 2131493030;
    public static final int fragment_font = 2131493031;
    public static final int fragment_font_v2 = 2131493032;
    public static final int fragment_image = 2131493033;
    public static final int fragment_image3 = 2131493034;
    public static final int fragment_image_old = 2131493035;
    public static final int fragment_info = 2131493036;
    public static final int fragment_letter_pager = 2131493037;
    public static final int fragment_letter_pager_v2 = 2131493038;
    public static final int fragment_main_theme = 2131493039;
    public static final int fragment_mine_passer = 2131493040;
    public static final int fragment_mould = 2131493041;
    public static final int fragment_passer = 2131493042;
    public static final int fragment_passer_admin = 2131493043;
    public static final int fragment_passer_pager = 2131493044;
    public static final int fragment_passer_refresh = 2131493045;
    public static final int fragment_picture = 2131493046;
    public static final int fragment_picture_refresh = 2131493047;
    public static final int fragment_search = 2131493048;
    public static final int fragment_search_refresh = 2131493049;
    public static final int fragment_select_date_time = 2131493050;
    public static final int fragment_select_image = 2131493051;
    public static final int fragment_system_mould = 2131493052;
    public static final int fragment_theme_home = 2131493053;
    public static final int fragment_theme_spalsh = 2131493054;
    public static final int fragment_time_picker = 2131493055;
    public static final int fragment_time_picker_night = 2131493056;
    public static final int fragment_tunnel = 2131493057;
    public static final int fragment_user = 2131493058;
    public static final int fragment_video = 2131493059;
    public static final int fragment_welcome = 2131493060;
    public static final int item_list_cam = 2131493061;
    public static final int item_list_category = 2131493062;
    public static final int item_list_color = 2131493063;
    public static final int item_list_dialog_category = 2131493064;
    public static final int item_list_diary_category = 2131493065;
    public static final int item_list_diary_category_center = 2131493066;
    public static final int item_list_diary_dustbin = 2131493067;
    public static final int item_list_diary_main = 2131493068;
    public static final int item_list_diary_main_old = 2131493069;
    public static final int item_list_diary_main_v2 = 2131493070;
    public static final int item_list_diary_mvp = 2131493071;
    public static final int item_list_diary_theme_new = 2131493072;
    public static final int item_list_diary_theme_old = 2131493073;
    public static final int item_list_diary_tunnel = 2131493074;
    public static final int item_list_feedback = 2131493075;
    public static final int item_list_font_color = 2131493076;
    public static final int item_list_image = 2131493077;
    public static final int item_list_image_add = 2131493078;
    public static final int item_list_image_old = 2131493079;
    public static final int item_list_image_pager = 2131493080;
    public static final int item_list_image_pager_add = 2131493081;
    public static final int item_list_intro = 2131493082;
    public static final int item_list_letter_pager = 2131493083;
    public static final int item_list_letter_pager_old = 2131493084;
    public static final int item_list_local_diary = 2131493085;
    public static final int item_list_local_image = 2131493086;
    public static final int item_list_local_image_old = 2131493087;
    public static final int item_list_media = 2131493088;
    public static final int item_list_media_folder = 2131493089;
    public static final int item_list_media_image = 2131493090;
    public static final int item_list_mould = 2131493091;
    public static final int item_list_mould_add = 2131493092;
    public static final int item_list_pagger_add = 2131493093;
    public static final int item_list_passer = 2131493094;
    public static final int item_list_passer_mvp = 2131493095;
    public static final int item_list_password = 2131493096;
    public static final int item_list_pdf = 2131493097;
    public static final int item_list_picture = 2131493098;
    public static final int item_list_picture_date = 2131493099;
    public static final int item_list_picture_detail = 2131493100;
    public static final int item_list_picture_group = 2131493101;
    public static final int item_list_setting_button = 2131493102;
    public static final int item_list_setting_image = 2131493103;
    public static final int item_list_setting_space = 2131493104;
    public static final int item_list_setting_switch = 2131493105;
    public static final int item_list_setting_text = 2131493106;
    public static final int item_list_system_message = 2131493107;
    public static final int item_list_system_mould = 2131493108;
    public static final int item_list_theme = 2131493109;
    public static final int item_list_theme_diary = 2131493110;
    public static final int item_list_theme_diary_old = 2131493111;
    public static final int item_list_video = 2131493112;
    public static final int item_list_video_add = 2131493113;
    public static final int item_list_weather_mvp = 2131493114;
    /**
     * The second consecutive run, from dialog_about_passer at 2131492981 to item_list_weather_mvp
     * at 2131493114, covers 134 fields. layout_footer_view then takes 2131493126. Of the numbers
     * between 2131493115 and 2131493125, the only ones used in this class belong to fields
     * declared near the end.
     */
    public static final int layout_footer_view = 2131493126;
    /**
     * From here the values come in short runs that still rise with the name order: 2131493191 to
     * 2131493194 for the share views and popups, then 2131493200 to 2131493202 for
     * swipeback_layout and the two tab items.
     */
    public static final int passer_share_view = 2131493191;
    public static final int passer_share_view_v2 = 2131493192;
    public static final int popup_diary_category = 2131493193;
    public static final int popup_window_folder = 2131493194;
    public static final int swipeback_layout = 2131493200;
    public static final int tab_view_item = 2131493201;
    public static final int tab_view_mould_item = 2131493202;
    /**
     * toast_view at 2131493218 starts the last ascending run, which continues through the vc_ and
     * view_ names to view_time_wheel at 2131493231, the largest value in the class.
     */
    public static final int toast_view = 2131493218;
    public static final int vc_activity_video_cut = 2131493219;
    public static final int vc_activity_video_picker = 2131493220;
    public static final int vc_activity_video_preview = 2131493221;
    public static final int vc_fragment_video_picker = 2131493222;
    public static final int vc_item_list_folder = 2131493223;
    public static final int vc_item_list_image = 2131493224;
    public static final int vc_item_list_video = 2131493225;
    public static final int vc_popup_window_folder = 2131493226;
    public static final int view_popup_datepicker = 2131493227;
    public static final int view_refresh_footer = 2131493228;
    public static final int view_refresh_header = 2131493229;
    public static final int view_refresh_header_detail = 2131493230;
    public static final int view_time_wheel = 2131493231;
    /**
     * The fields from here to the constructor break the ascending pattern: their values, between
     * 2131493121 and 2131493132, are below those declared just above them. Java assigns nothing by
     * position, so declaration order has no effect on any value, and these fields can be moved or
     * sorted without changing what callers see.
     */
    public static final int layout_diary_detail_header = 2131493123;
    public static final int layout_diary_detail_header_old = 2131493124;
    public static final int layout_export_diary = 2131493125;
    public static final int layout_passer_detail_header = 2131493127;
    public static final int layout_passer_detail_header_v2 = 2131493128;
    /**
     * lay_gallery_page_item_contener at 2131493121 is the smallest of the trailing values.
     * Together with layout_alert_time at 2131493122 and the three layout_ fields at 2131493123 to
     * 2131493125, it forms a consecutive block that ends just below layout_footer_view at
     * 2131493126.
     */
    public static final int lay_gallery_page_item_contener = 2131493121;
    /**
     * main_tool_bar at 2131493132 is the largest of the trailing values, four above
     * layout_passer_detail_header_v2 at 2131493128.
     */
    public static final int main_tool_bar = 2131493132;
    public static final int layout_alert_time = 2131493122;

    /**
     * This private constructor is the only one, and the class has no factory or instance members,
     * so no code outside the class can create an R$layout object; the fields are used only as
     * static values.
     */
    private R$layout() {
    }
}

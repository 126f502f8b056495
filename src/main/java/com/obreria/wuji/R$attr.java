/*
 * Maps attribute names to integer resource IDs held as static final int constants, each in
 * Android's 0xPPTTEEEE layout with package byte 0x7f and type byte 0x03. For example
 * adjust_max_height is 0x7f030026: package 0x7f, type 0x03, entry 0x0026, which is 38. Read in
 * declaration order, the IDs rise in the same order as the ASCII order of the names. The class
 * keeps no state and has no methods; callers only read the constants.
 */
package com.obreria.wuji;

/**
 * Each field is a constant variable because it is static, final and set from a literal, so javac
 * copies the number into every class that reads it; changing an ID here leaves already-compiled
 * readers holding the old value until they are rebuilt. The same property lets the fields serve as
 * case labels in a switch.
 */
public final class R$attr {
  /**
   * Entry 0x0000, the lowest in the class; it is the only name here that starts with an uppercase
   * letter, and 'S' (0x53) sorts before every lowercase letter, which places it ahead of
   * adjust_max_height.
   */
  public static final int SwipeBackLayoutStyle = 0x7f030000;

  public static final int adjust_max_height = 0x7f030026;

  /**
   * The four app_color* fields take consecutive entries 0x32 through 0x35 and are distinct from
   * colorAccent, colorPrimary and colorPrimaryDark in R$color, which carry type byte 0x05
   * (colorAccent there is 0x7f050039), so the two sets cannot stand in for each other.
   */
  public static final int app_colorAccent = 0x7f030032;

  public static final int app_colorPrimary = 0x7f030033;

  public static final int app_colorPrimaryDark = 0x7f030034;

  public static final int app_colorPrimaryTransparent = 0x7f030035;

  public static final int bg_material = 0x7f030062;

  public static final int bg_ripple = 0x7f030063;

  public static final int bg_ripple_dialog = 0x7f030064;

  public static final int bold_range = 0x7f030065;

  /**
   * Each unprefixed corner field here (bottomLeftRadius, bottomRightRadius, corner_layout_ratio,
   * corner_layout_ratio_flag, radius, topLeftRadius, topRightRadius) has an rll_ twin further down
   * with its own ID; bottomLeftRadius is 0x7f03006a while rll_bottomLeftRadius is 0x7f0303f7, so
   * they are separate attributes.
   */
  public static final int bottomLeftRadius = 0x7f03006a;

  public static final int bottomRightRadius = 0x7f03006c;

  public static final int bounceDelay = 0x7f03006f;

  public static final int btn_main_selector = 0x7f03007c;

  public static final int btn_secondary_selector = 0x7f03007d;

  public static final int button_background = 0x7f03008c;

  public static final int calendar_card_view = 0x7f03008d;

  public static final int calendar_content_view_id = 0x7f03008e;

  public static final int calendar_height = 0x7f03008f;

  public static final int camera_duration_max = 0x7f030096;

  public static final int camera_icon_margin = 0x7f030097;

  public static final int camera_icon_size = 0x7f030098;

  public static final int camera_icon_src = 0x7f030099;

  /**
   * The five circle_* entries, 0xc6 through 0xca, are a different set from the indicator_circle_*
   * and draggable_indicator_circle_* fields: circle_radius is 0x7f0300c8, whereas
   * indicator_circle_radius is 0x7f03028a.
   */
  public static final int circle_color = 0x7f0300c6;

  public static final int circle_inner_padding = 0x7f0300c7;

  public static final int circle_radius = 0x7f0300c8;

  public static final int circle_stroke_color = 0x7f0300c9;

  public static final int circle_stroke_width = 0x7f0300ca;

  public static final int click_range = 0x7f0300d1;

  public static final int color_range = 0x7f030112;

  public static final int content_background = 0x7f030129;

  public static final int corner_layout_ratio = 0x7f030138;

  public static final int corner_layout_ratio_flag = 0x7f030139;

  public static final int current_day_text_color = 0x7f03014e;

  public static final int current_month_lunar_text_color = 0x7f03014f;

  public static final int current_month_text_color = 0x7f030150;

  public static final int damping = 0x7f03015b;

  public static final int day_text_size = 0x7f030160;

  public static final int default_status = 0x7f030164;

  public static final int dialog_background = 0x7f03016b;

  public static final int dialog_background_color = 0x7f03016c;

  public static final int diary_background = 0x7f03016d;

  public static final int disableBounce = 0x7f03016e;

  public static final int dotted_line_color = 0x7f030178;

  public static final int dotted_line_space = 0x7f030179;

  public static final int dotted_line_stroke = 0x7f03017a;

  public static final int dotted_line_width = 0x7f03017b;

  /**
   * First of ten consecutive entries, 0x17f through 0x188, whose suffixes match the ten
   * indicator_circle_* fields at 0x284 through 0x28d one for one; the two families never share an
   * ID, so a value given under one family's names is not read through the other's.
   */
  public static final int draggable_indicator_circle_centerHorizontal = 0x7f03017f;

  public static final int draggable_indicator_circle_color = 0x7f030180;

  public static final int draggable_indicator_circle_current_radius = 0x7f030181;

  public static final int draggable_indicator_circle_fill_color = 0x7f030182;

  public static final int draggable_indicator_circle_following = 0x7f030183;

  public static final int draggable_indicator_circle_orientation = 0x7f030184;

  public static final int draggable_indicator_circle_radius = 0x7f030185;

  public static final int draggable_indicator_circle_space = 0x7f030186;

  public static final int draggable_indicator_circle_stroke_color = 0x7f030187;

  public static final int draggable_indicator_circle_stroke_width = 0x7f030188;

  public static final int edge_flag = 0x7f03019a;

  public static final int edge_size = 0x7f03019b;

  public static final int edit_background = 0x7f03019f;

  public static final int edit_cursor = 0x7f0301a0;

  public static final int follow_scrollview = 0x7f0301f3;

  public static final int group_background = 0x7f03024f;

  public static final int group_center = 0x7f030250;

  public static final int group_has_header = 0x7f030251;

  public static final int group_height = 0x7f030252;

  public static final int group_padding_left = 0x7f030253;

  public static final int group_padding_right = 0x7f030254;

  public static final int group_text_color = 0x7f030255;

  public static final int group_text_size = 0x7f030256;

  public static final int incrementalDamping = 0x7f030278;

  /**
   * Three families carry an index part: index_* at 0x27b to 0x27e, seek_view_index_* at 0x42b to
   * 0x42d, and text_index_* at 0x548 to 0x54c; each has its own IDs, so changing one family's
   * entries leaves the others as they are.
   */
  public static final int index_color = 0x7f03027b;

  public static final int index_height = 0x7f03027c;

  public static final int index_radius = 0x7f03027d;

  public static final int index_width = 0x7f03027e;

  public static final int indicator_circle_centerHorizontal = 0x7f030284;

  public static final int indicator_circle_color = 0x7f030285;

  public static final int indicator_circle_current_radius = 0x7f030286;

  public static final int indicator_circle_fill_color = 0x7f030287;

  public static final int indicator_circle_following = 0x7f030288;

  public static final int indicator_circle_orientation = 0x7f030289;

  public static final int indicator_circle_radius = 0x7f03028a;

  public static final int indicator_circle_space = 0x7f03028b;

  public static final int indicator_circle_stroke_color = 0x7f03028c;

  public static final int indicator_circle_stroke_width = 0x7f03028d;

  /**
   * Eight indicator_line_* entries run 0x28e through 0x295 directly after the circle family; only
   * centerHorizontal, fill_color, following and space also appear as indicator_circle_* suffixes,
   * and even those are separate attributes with their own IDs.
   */
  public static final int indicator_line_centerHorizontal = 0x7f03028e;

  public static final int indicator_line_current_color = 0x7f03028f;

  public static final int indicator_line_current_height = 0x7f030290;

  public static final int indicator_line_fill_color = 0x7f030291;

  public static final int indicator_line_following = 0x7f030292;

  public static final int indicator_line_height = 0x7f030293;

  public static final int indicator_line_space = 0x7f030294;

  public static final int indicator_line_width = 0x7f030295;

  public static final int item_selector = 0x7f0302b9;

  public static final int layout_color = 0x7f0302cb;

  public static final int layout_ratio = 0x7f030302;

  public static final int line_color = 0x7f03030d;

  public static final int login_selector = 0x7f03031e;

  public static final int lunar_text_color = 0x7f030333;

  public static final int lunar_text_size = 0x7f030334;

  public static final int main_background = 0x7f030335;

  public static final int main_color = 0x7f030336;

  /**
   * max_year (0x368) and max_year_month (0x36a), like min_year (0x374) and min_year_month (0x376),
   * are independent attributes; in each pair the shorter name is a prefix of the longer one, which
   * is why it gets the lower ID.
   */
  public static final int max_year = 0x7f030368;

  public static final int max_year_month = 0x7f03036a;

  public static final int min_year = 0x7f030374;

  public static final int min_year_month = 0x7f030376;

  public static final int month_view = 0x7f03037e;

  public static final int nestedScrollingEnabled = 0x7f0303a1;

  public static final int other_month_lunar_text_color = 0x7f0303aa;

  public static final int other_month_text_color = 0x7f0303ab;

  /**
   * The pv_* entries occupy five consecutive IDs, 0x3d5 to 0x3d9, and the pwd_* entries the next
   * eight, 0x3da to 0x3e1; they sit side by side only because of the name order shown here.
   */
  public static final int pv_bg_color = 0x7f0303d5;

  public static final int pv_progress_color = 0x7f0303d6;

  public static final int pv_stroke_width = 0x7f0303d7;

  public static final int pv_text_color = 0x7f0303d8;

  public static final int pv_text_size = 0x7f0303d9;

  public static final int pwd_current_radius = 0x7f0303da;

  public static final int pwd_fill_color = 0x7f0303db;

  public static final int pwd_input_color = 0x7f0303dc;

  public static final int pwd_max_length = 0x7f0303dd;

  public static final int pwd_radius = 0x7f0303de;

  public static final int pwd_space = 0x7f0303df;

  public static final int pwd_stroke_color = 0x7f0303e0;

  public static final int pwd_stroke_width = 0x7f0303e1;

  public static final int radius = 0x7f0303e6;

  public static final int radius_background = 0x7f0303e7;

  public static final int radius_background_range = 0x7f0303e8;

  public static final int ratio_flag = 0x7f0303ed;

  public static final int rich_icon = 0x7f0303f4;

  public static final int rich_icon_index = 0x7f0303f5;

  /**
   * Seven consecutive entries, 0x3f7 to 0x3fd, in the same suffix order as the unprefixed corner
   * fields. No fixed offset links the two families: rll_corner_layout_ratio minus
   * corner_layout_ratio is 0x3f9 − 0x138 = 0x2c1, but rll_bottomLeftRadius minus bottomLeftRadius
   * is 0x3f7 − 0x6a = 0x38d.
   */
  public static final int rll_bottomLeftRadius = 0x7f0303f7;

  public static final int rll_bottomRightRadius = 0x7f0303f8;

  public static final int rll_corner_layout_ratio = 0x7f0303f9;

  public static final int rll_corner_layout_ratio_flag = 0x7f0303fa;

  public static final int rll_radius = 0x7f0303fb;

  public static final int rll_topLeftRadius = 0x7f0303fc;

  public static final int rll_topRightRadius = 0x7f0303fd;

  /**
   * The sb_* names run from sb_background at 0x401 to sb_uncheckcircle_width at 0x419;
   * sb_checked_color (0x406) precedes sb_checkedbutton_color (0x407) because '_' (0x5f) sorts
   * before 'b' (0x62) in ASCII.
   */
  public static final int sb_background = 0x7f030401;

  public static final int sb_border_width = 0x7f030402;

  public static final int sb_button_color = 0x7f030403;

  public static final int sb_check_click = 0x7f030404;

  public static final int sb_checked = 0x7f030405;

  public static final int sb_checked_color = 0x7f030406;

  public static final int sb_checkedbutton_color = 0x7f030407;

  public static final int sb_checkline_color = 0x7f030408;

  public static final int sb_checkline_width = 0x7f030409;

  public static final int sb_effect_duration = 0x7f03040a;

  public static final int sb_enable_effect = 0x7f03040b;

  public static final int sb_shadow_color = 0x7f030410;

  public static final int sb_shadow_effect = 0x7f030411;

  public static final int sb_shadow_offset = 0x7f030412;

  public static final int sb_shadow_radius = 0x7f030413;

  public static final int sb_show_indicator = 0x7f030414;

  public static final int sb_uncheck_color = 0x7f030415;

  public static final int sb_uncheckbutton_color = 0x7f030416;

  public static final int sb_uncheckcircle_color = 0x7f030417;

  public static final int sb_uncheckcircle_radius = 0x7f030418;

  public static final int sb_uncheckcircle_width = 0x7f030419;

  public static final int scheme_lunar_text_color = 0x7f03041a;

  public static final int scheme_month_text_color = 0x7f03041b;

  public static final int scheme_text = 0x7f03041c;

  public static final int scheme_text_color = 0x7f03041d;

  public static final int scheme_theme_color = 0x7f03041e;

  public static final int scrollOrientation = 0x7f030423;

  public static final int secondary_background = 0x7f030427;

  public static final int seek_max_second = 0x7f030429;

  public static final int seek_min_second = 0x7f03042a;

  public static final int seek_view_index_color = 0x7f03042b;

  public static final int seek_view_index_height = 0x7f03042c;

  public static final int seek_view_index_width = 0x7f03042d;

  public static final int seek_view_progress_color = 0x7f03042e;

  public static final int seek_view_rect_color = 0x7f03042f;

  public static final int seek_view_rect_width = 0x7f030430;

  public static final int seek_view_shade_color = 0x7f030431;

  public static final int seek_view_thumb_color = 0x7f030432;

  public static final int seek_view_thumb_width = 0x7f030433;

  public static final int selected_lunar_text_color = 0x7f030437;

  public static final int selected_text_color = 0x7f030438;

  public static final int selected_theme_color = 0x7f030439;

  public static final int shadow_bottom = 0x7f030441;

  public static final int shadow_left = 0x7f030442;

  public static final int shadow_right = 0x7f030443;

  public static final int silAutoSaveKeyboardHeight = 0x7f030453;

  public static final int silDefaultKeyboardHeight = 0x7f030454;

  public static final int silInputPane = 0x7f030455;

  public static final int silInputView = 0x7f030456;

  public static final int silMinKeyboardHeight = 0x7f030457;

  public static final int space_background = 0x7f030460;

  /**
   * Forty-five ssb_* entries fill the consecutive range 0x49f through 0x4cb with no other name
   * between them; ssb_thumb_radius (0x4c3) precedes ssb_thumb_radius_on_dragging (0x4c4) because a
   * name sorts before any longer name it prefixes, and both precede ssb_thumb_ratio (0x4c5) since
   * 'd' comes before 't'.
   */
  public static final int ssb_anim_duration = 0x7f03049f;

  public static final int ssb_auto_adjust_section_mark = 0x7f0304a0;

  public static final int ssb_is_float_type = 0x7f0304a1;

  public static final int ssb_max = 0x7f0304a2;

  public static final int ssb_min = 0x7f0304a3;

  public static final int ssb_progress = 0x7f0304a4;

  public static final int ssb_second_track_color = 0x7f0304a5;

  public static final int ssb_second_track_size = 0x7f0304a6;

  public static final int ssb_section_count = 0x7f0304a7;

  public static final int ssb_section_text_color = 0x7f0304a8;

  public static final int ssb_section_text_interval = 0x7f0304a9;

  public static final int ssb_section_text_position = 0x7f0304aa;

  public static final int ssb_section_text_size = 0x7f0304ab;

  public static final int ssb_seek_by_section = 0x7f0304ac;

  public static final int ssb_show_progress_in_float = 0x7f0304ad;

  public static final int ssb_show_section_mark = 0x7f0304ae;

  public static final int ssb_show_section_text = 0x7f0304af;

  public static final int ssb_show_sign = 0x7f0304b0;

  public static final int ssb_show_thumb_shadow = 0x7f0304b1;

  public static final int ssb_show_thumb_text = 0x7f0304b2;

  public static final int ssb_sides_labels = 0x7f0304b3;

  public static final int ssb_sign_arrow_autofloat = 0x7f0304b4;

  public static final int ssb_sign_arrow_height = 0x7f0304b5;

  public static final int ssb_sign_arrow_width = 0x7f0304b6;

  public static final int ssb_sign_border_color = 0x7f0304b7;

  public static final int ssb_sign_border_size = 0x7f0304b8;

  public static final int ssb_sign_color = 0x7f0304b9;

  public static final int ssb_sign_height = 0x7f0304ba;

  public static final int ssb_sign_round = 0x7f0304bb;

  public static final int ssb_sign_show_border = 0x7f0304bc;

  public static final int ssb_sign_text_color = 0x7f0304bd;

  public static final int ssb_sign_text_size = 0x7f0304be;

  public static final int ssb_sign_width = 0x7f0304bf;

  public static final int ssb_text_space = 0x7f0304c0;

  public static final int ssb_thumb_bg_alpha = 0x7f0304c1;

  public static final int ssb_thumb_color = 0x7f0304c2;

  public static final int ssb_thumb_radius = 0x7f0304c3;

  public static final int ssb_thumb_radius_on_dragging = 0x7f0304c4;

  public static final int ssb_thumb_ratio = 0x7f0304c5;

  public static final int ssb_thumb_text_color = 0x7f0304c6;

  public static final int ssb_thumb_text_size = 0x7f0304c7;

  public static final int ssb_touch_to_seek = 0x7f0304c8;

  public static final int ssb_track_color = 0x7f0304c9;

  public static final int ssb_track_size = 0x7f0304ca;

  public static final int ssb_unusable_color = 0x7f0304cb;

  /**
   * Thirteen text_* entries take 0x545 through 0x551; text_indent (0x547) sorts ahead of
   * text_index_color (0x548) because at the fifth letter of the suffix 'n' precedes 'x'.
   */
  public static final int text_enable_color = 0x7f030545;

  public static final int text_hint_color = 0x7f030546;

  public static final int text_indent = 0x7f030547;

  public static final int text_index_color = 0x7f030548;

  public static final int text_index_gravity = 0x7f030549;

  public static final int text_index_height = 0x7f03054a;

  public static final int text_index_radius = 0x7f03054b;

  public static final int text_index_width = 0x7f03054c;

  public static final int text_main_color = 0x7f03054d;

  public static final int text_secondary_color = 0x7f03054e;

  public static final int text_selected_color = 0x7f03054f;

  public static final int text_summary_color = 0x7f030550;

  public static final int text_unable_color = 0x7f030551;

  public static final int tint_color = 0x7f030566;

  public static final int tint_go_color = 0x7f030567;

  public static final int topLeftRadius = 0x7f03057f;

  public static final int topRightRadius = 0x7f030580;

  public static final int triggerOverScrollThreshold = 0x7f030593;

  public static final int value_of = 0x7f030599;

  public static final int week_background = 0x7f0305a6;

  public static final int week_bar_view = 0x7f0305a8;

  public static final int week_text_color = 0x7f0305ac;

  public static final int week_view = 0x7f0305ae;

  /**
   * Twenty-five wv_* entries occupy 0x5ba through 0x5d2 without a gap; wv_curved (0x5bb) comes
   * before wv_curvedArcDirection (0x5bc) and wv_curvedArcDirectionFactor (0x5bd) because each name
   * is a prefix of the next.
   */
  public static final int wv_autoFitTextSize = 0x7f0305ba;

  public static final int wv_curved = 0x7f0305bb;

  public static final int wv_curvedArcDirection = 0x7f0305bc;

  public static final int wv_curvedArcDirectionFactor = 0x7f0305bd;

  public static final int wv_curvedRefractRatio = 0x7f0305be;

  public static final int wv_cyclic = 0x7f0305bf;

  public static final int wv_dividerColor = 0x7f0305c0;

  public static final int wv_dividerHeight = 0x7f0305c1;

  public static final int wv_dividerOffset = 0x7f0305c2;

  public static final int wv_dividerPaddingForWrap = 0x7f0305c3;

  public static final int wv_dividerType = 0x7f0305c4;

  public static final int wv_drawSelectedRect = 0x7f0305c5;

  public static final int wv_integerFormat = 0x7f0305c6;

  public static final int wv_integerNeedFormat = 0x7f0305c7;

  public static final int wv_lineSpacing = 0x7f0305c8;

  public static final int wv_normalItemTextColor = 0x7f0305c9;

  public static final int wv_refractRatio = 0x7f0305ca;

  public static final int wv_selectedItemPosition = 0x7f0305cb;

  public static final int wv_selectedItemTextColor = 0x7f0305cc;

  public static final int wv_selectedRectColor = 0x7f0305cd;

  public static final int wv_showDivider = 0x7f0305ce;

  public static final int wv_textAlign = 0x7f0305cf;

  public static final int wv_textBoundaryMargin = 0x7f0305d0;

  public static final int wv_textSize = 0x7f0305d1;

  public static final int wv_visibleItems = 0x7f0305d2;

  /**
   * The five year_view_* fields hold the highest IDs in the class, ending at 0x7f0305e5 with
   * year_view_scheme_color.
   */
  public static final int year_view_day_text_color = 0x7f0305d9;

  public static final int year_view_day_text_size = 0x7f0305da;

  public static final int year_view_month_text_color = 0x7f0305e0;

  public static final int year_view_month_text_size = 0x7f0305e1;

  public static final int year_view_scheme_color = 0x7f0305e5;

  /**
   * Private and empty so that no instance can be created; every member is static, so an instance
   * would carry nothing.
   */
  private R$attr() {
  }
}

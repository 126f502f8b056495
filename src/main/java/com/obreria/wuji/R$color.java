/*
 * Color resource IDs held as static final int constants under package byte 0x7f and type byte
 * 0x05. The IDs rise in the order the names sort, so app_background at 0x7f05001d is the lowest
 * and yellow at 0x7f0502c8 the highest. Fields with light_ and night_ prefixes form parallel sets
 * that share most suffixes.
 */
package com.obreria.wuji;

public final class R$color {
  public static final int app_background = 0x7f05001d;

  public static final int app_color = 0x7f05001e;

  public static final int app_color_normal = 0x7f05001f;

  public static final int app_widget_lunar_text = 0x7f050020;

  public static final int app_widget_tint_color = 0x7f050021;

  public static final int app_widget_tip_text = 0x7f050022;

  public static final int app_widget_title_text = 0x7f050023;

  public static final int background = 0x7f050024;

  public static final int bgcolor = 0x7f050029;

  public static final int black = 0x7f05002a;

  public static final int canlendar_text_color = 0x7f050033;

  /**
   * colorAccent (0x7f050039) and app_colorAccent in R$attr (0x7f030032) are different resources of
   * different types, as type byte 0x05 against 0x03 shows.
   */
  public static final int colorAccent = 0x7f050039;

  public static final int colorPrimary = 0x7f05003a;

  public static final int colorPrimaryDark = 0x7f05003b;

  public static final int colorPrimaryTransparent = 0x7f05003c;

  public static final int delete_color = 0x7f050049;

  public static final int dim_gray = 0x7f050074;

  public static final int gray = 0x7f050093;

  public static final int green = 0x7f050094;

  /**
   * Twenty-four light_* entries fill 0x97 through 0xae; light_colorAccent (0x9a) precedes
   * light_color_filter (0x9b) because 'A' (0x41) sorts before '_' (0x5f).
   */
  public static final int light_background = 0x7f050097;

  public static final int light_blue = 0x7f050098;

  public static final int light_button_background = 0x7f050099;

  public static final int light_colorAccent = 0x7f05009a;

  public static final int light_color_filter = 0x7f05009b;

  public static final int light_content_background = 0x7f05009c;

  public static final int light_current_month_text_color = 0x7f05009d;

  public static final int light_dairy_background = 0x7f05009e;

  public static final int light_dialog_background = 0x7f05009f;

  public static final int light_edit_background = 0x7f0500a0;

  public static final int light_gray = 0x7f0500a1;

  public static final int light_layout_color = 0x7f0500a2;

  public static final int light_line_color = 0x7f0500a3;

  public static final int light_lunar_text_color = 0x7f0500a4;

  public static final int light_other_month_text_color = 0x7f0500a5;

  public static final int light_ripple_color = 0x7f0500a6;

  public static final int light_secondary_background = 0x7f0500a7;

  public static final int light_space_color = 0x7f0500a8;

  public static final int light_text_hint_color = 0x7f0500a9;

  public static final int light_text_main_color = 0x7f0500aa;

  public static final int light_text_secondary_color = 0x7f0500ab;

  public static final int light_text_summary_color = 0x7f0500ac;

  public static final int light_tint_color = 0x7f0500ad;

  public static final int light_tint_go_color = 0x7f0500ae;

  public static final int line_gray = 0x7f0500af;

  public static final int login_normal = 0x7f0500b0;

  public static final int main_text_color = 0x7f0501ec;

  public static final int material = 0x7f0501ed;

  /**
   * Twenty-three night_* entries at 0x285 through 0x29b; night_colorPrimary has no light_ twin,
   * and light_blue and light_gray have no night_ twin. Paired IDs keep no fixed distance: 0x285 −
   * 0x97 = 0x1ee for the background pair, but 0x286 − 0x99 = 0x1ed for the button_background pair,
   * so one ID cannot be computed from the other.
   */
  public static final int night_background = 0x7f050285;

  public static final int night_button_background = 0x7f050286;

  public static final int night_colorAccent = 0x7f050287;

  public static final int night_colorPrimary = 0x7f050288;

  public static final int night_color_filter = 0x7f050289;

  public static final int night_content_background = 0x7f05028a;

  public static final int night_current_month_text_color = 0x7f05028b;

  public static final int night_dairy_background = 0x7f05028c;

  public static final int night_dialog_background = 0x7f05028d;

  public static final int night_edit_background = 0x7f05028e;

  public static final int night_layout_color = 0x7f05028f;

  public static final int night_line_color = 0x7f050290;

  public static final int night_lunar_text_color = 0x7f050291;

  public static final int night_other_month_text_color = 0x7f050292;

  public static final int night_ripple_color = 0x7f050293;

  public static final int night_secondary_background = 0x7f050294;

  public static final int night_space_color = 0x7f050295;

  public static final int night_text_hint_color = 0x7f050296;

  public static final int night_text_main_color = 0x7f050297;

  public static final int night_text_secondary_color = 0x7f050298;

  public static final int night_text_summary_color = 0x7f050299;

  public static final int night_tint_color = 0x7f05029a;

  public static final int night_tint_go_color = 0x7f05029b;

  public static final int pink = 0x7f05029f;

  public static final int purple = 0x7f0502a8;

  public static final int red = 0x7f0502aa;

  public static final int register_unable = 0x7f0502ab;

  public static final int remark = 0x7f0502ac;

  /**
   * Shares its simple name with R$attr.space_background (0x7f030460), yet this is a color with a
   * different ID, so which one a reference means depends on the class that qualifies it.
   */
  public static final int space_background = 0x7f0502b3;

  public static final int text_black = 0x7f0502bd;

  public static final int text_blue = 0x7f0502be;

  public static final int text_dim_gray = 0x7f0502bf;

  public static final int text_gray = 0x7f0502c0;

  public static final int text_light_gray = 0x7f0502c1;

  public static final int text_red = 0x7f0502c2;

  public static final int transparent = 0x7f0502c5;

  public static final int upload_hint_color = 0x7f0502c6;

  public static final int white = 0x7f0502c7;

  public static final int yellow = 0x7f0502c8;

  /**
   * Private so the class, which holds only static constants, is never instantiated.
   */
  private R$color() {
  }
}

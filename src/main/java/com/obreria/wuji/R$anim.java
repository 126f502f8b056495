/*
 * Integer IDs for animation resources, all with package byte 0x7f and type byte 0x01; as
 * compile-time constants they are copied into reading classes, which must be recompiled after an
 * edit.
 */
package com.obreria.wuji;

public final class R$anim {
  public static final int activity_down_close = 0x7f01000c;

  public static final int activity_up_open = 0x7f01000d;

  public static final int dialog_enter = 0x7f01001e;

  public static final int dialog_exit = 0x7f01001f;

  public static final int right_in = 0x7f010025;

  public static final int right_out = 0x7f010026;

  public static final int translate_dialog_in = 0x7f010028;

  public static final int translate_dialog_out = 0x7f010029;

  private R$anim() {
  }
}

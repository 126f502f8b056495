/*
 * Dimension resource IDs held as static final int constants, with package byte 0x7f and type byte
 * 0x06, in three named runs: sixteen font_* from 0x96 to 0xa5, seventeen lay_* from 0xc8 to 0xd8
 * and twenty-seven size_* from 0x26c to 0x286.
 */
package com.obreria.wuji;

public final class R$dimen {
  public static final int font_10 = 0x7f060096;

  public static final int font_12 = 0x7f060097;

  public static final int font_14 = 0x7f060098;

  public static final int font_16 = 0x7f060099;

  public static final int font_18 = 0x7f06009a;

  public static final int font_20 = 0x7f06009b;

  public static final int font_22 = 0x7f06009c;

  public static final int font_24 = 0x7f06009d;

  public static final int font_26 = 0x7f06009e;

  public static final int font_28 = 0x7f06009f;

  public static final int font_30 = 0x7f0600a0;

  public static final int font_32 = 0x7f0600a1;

  public static final int font_34 = 0x7f0600a2;

  public static final int font_36 = 0x7f0600a3;

  public static final int font_38 = 0x7f0600a4;

  public static final int font_40 = 0x7f0600a5;

  public static final int lay_10 = 0x7f0600c8;

  public static final int lay_12 = 0x7f0600c9;

  public static final int lay_14 = 0x7f0600ca;

  public static final int lay_16 = 0x7f0600cb;

  public static final int lay_18 = 0x7f0600cc;

  /**
   * Names sort as text, not as numbers, so lay_2 (0x7f0600cd) lands after lay_18 (0x7f0600cc) and
   * before lay_20 (0x7f0600ce); ID order does not follow the number in the name.
   */
  public static final int lay_2 = 0x7f0600cd;

  public static final int lay_20 = 0x7f0600ce;

  public static final int lay_22 = 0x7f0600cf;

  public static final int lay_24 = 0x7f0600d0;

  public static final int lay_26 = 0x7f0600d1;

  public static final int lay_28 = 0x7f0600d2;

  public static final int lay_30 = 0x7f0600d3;

  public static final int lay_32 = 0x7f0600d4;

  public static final int lay_34 = 0x7f0600d5;

  public static final int lay_4 = 0x7f0600d6;

  public static final int lay_6 = 0x7f0600d7;

  public static final int lay_8 = 0x7f0600d8;

  public static final int size_10 = 0x7f06026c;

  /**
   * size_100 (0x26d) sits directly after size_10 (0x26c) for the same text-order reason, ahead of
   * size_12 at 0x270.
   */
  public static final int size_100 = 0x7f06026d;

  public static final int size_106 = 0x7f06026e;

  public static final int size_110 = 0x7f06026f;

  public static final int size_12 = 0x7f060270;

  public static final int size_130 = 0x7f060271;

  public static final int size_14 = 0x7f060272;

  public static final int size_16 = 0x7f060273;

  public static final int size_18 = 0x7f060274;

  public static final int size_20 = 0x7f060275;

  public static final int size_22 = 0x7f060276;

  public static final int size_24 = 0x7f060277;

  public static final int size_26 = 0x7f060278;

  public static final int size_28 = 0x7f060279;

  public static final int size_30 = 0x7f06027a;

  public static final int size_32 = 0x7f06027b;

  public static final int size_36 = 0x7f06027c;

  public static final int size_40 = 0x7f06027d;

  public static final int size_46 = 0x7f06027e;

  public static final int size_50 = 0x7f06027f;

  public static final int size_52 = 0x7f060280;

  public static final int size_56 = 0x7f060281;

  public static final int size_60 = 0x7f060282;

  public static final int size_70 = 0x7f060283;

  /**
   * size_8 (0x284) follows size_70 (0x283) and precedes size_80 (0x285) because '8' sorts after
   * '7'.
   */
  public static final int size_8 = 0x7f060284;

  public static final int size_80 = 0x7f060285;

  public static final int size_90 = 0x7f060286;

  /**
   * Private so the class, which holds only static constants, cannot be instantiated.
   */
  private R$dimen() {
  }
}

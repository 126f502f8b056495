/*
 * Static int helpers for comparing, clamping and building ranges and progressions. Each one passes
 * its arguments unchanged to the method of the same name in RangeUtils and returns that result.
 */
package math.range;

public final class RangesKt extends RangeUtils {

  public static int maxOf(int a, int b) {
    return RangeUtils.maxOf(a, b);
  }

  public static int minOf(int a, int b) {
    return RangeUtils.minOf(a, b);
  }

  public static int coerceIn(int value, int minimumValue, int maximumValue) {
    // The bounds order and any check for minimumValue above maximumValue are left entirely to
    // RangeUtils.
    return RangeUtils.coerceIn(value, minimumValue, maximumValue);
  }

  public static IntProgression until(int value, int to) {
    return RangeUtils.until(value, to);
  }

  public static IntProgression step(IntProgression progression, int step) {
    return RangeUtils.step(progression, step);
  }

  public static IntRange rangeTo(int value, int that) {
    return RangeUtils.rangeTo(value, that);
  }

}

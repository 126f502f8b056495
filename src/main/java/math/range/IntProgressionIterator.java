package math.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {

  private final int step;
  private final int last;
  private boolean hasNext;
  private int next;

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.last = last;
    boolean nonEmpty;
    if (this.step > 0) {
      nonEmpty = first <= last;
    } else {
      nonEmpty = first >= last;
    }

    this.hasNext = nonEmpty;
    // When the progression is empty, next is set to last, so the first nextInt reaches the last
    // branch and throws.
    this.next = this.hasNext ? first : this.last;
  }

  @Override
  public int nextInt() {
    int value = this.next;
    // Iteration stops only when the value equals last, so last must lie on the progression. For
    // example, (0, 6, 3) yields 0, 3, 6.
    if (value == this.last) {
      if (!this.hasNext) {
        throw new NoSuchElementException();
      }

      this.hasNext = false;
    } else {
      this.next = value + this.step;
    }

    return value;
  }

  @Override
  public boolean hasNext() {
    return this.hasNext;
  }
}

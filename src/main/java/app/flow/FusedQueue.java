/*
 * A SimpleQueue that can also negotiate fusion: requestFusion takes an int and returns an int.
 */
package app.flow;

public interface FusedQueue<T> extends SimpleQueue<T> {
  int requestFusion(int paramInt);
}

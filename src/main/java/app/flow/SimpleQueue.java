/*
 * Minimal queue contract: offer adds an element and returns a boolean, poll removes one, plus
 * isEmpty and clear.
 */
package app.flow;

public interface SimpleQueue<T> {
  void clear();
  
  boolean isEmpty();
  
  boolean offer(T paramT);
  
  T poll();
}

/*
 * Generic single-method contract that hands an object of type T to the implementer through
 * bindItem.
 */
package app.mvp;

public interface ItemBinder<T> {
  void bindItem(T paramT);
}

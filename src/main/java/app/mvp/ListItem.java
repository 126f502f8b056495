/*
 * Two visibility callbacks, onShow and onHide, that list items implement so their owners can
 * notify them.
 */
package app.mvp;

public interface ListItem {
  void onHide();
  
  void onShow();
}

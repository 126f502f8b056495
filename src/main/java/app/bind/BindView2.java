/*
 * Declares the callbacks a bind screen exposes, so a presenter can report bind, unbind and check
 * results, codes, progress and messages back to the view.
 */
package app.bind;

import com.obreria.wuji.model.BindStatus;


public interface BindView2 {
  /**
   * Receives the presenter this view is paired with.
   */
  void attachPresenter(BindPresenter presenter);

  void showBindError(int paramInt);
  
  void showBindProgress(int paramInt1, int paramInt2);
  
  void showBindStatus(BindStatus paramBindStatus);
  
  void showCheckError(int paramInt);
  
  void showCode(int paramInt);
  
  void showIsBound(int paramInt);
  
  void showMessage(String paramString);
  
  void showUnbindError(int paramInt);
  
  void showUnbindProgress(int paramInt1, int paramInt2);
}

/*
 * Login screen callbacks: the view receives an ExportPresenter through bindItem and shows errors,
 * status codes and toasts.
 */
package app.login;

import app.mvp.ItemBinder;

public interface LoginView extends ItemBinder<ExportPresenter> {
  void showError(int paramInt, String paramString);
  
  void showStatusCode(int paramInt);
  
  void showToast(String paramString);
}

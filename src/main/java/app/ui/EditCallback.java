package app.ui;

import app.mvp.ItemBinder;

/**
 * Item binder for an editable field: hint, error, enabled state, text.
 */
public interface EditCallback extends ItemBinder<Object> {
    void setHint(String hint);

    void setError(String errMsg);

    void setEnabled(boolean enabled);

    void setText(String text);
}

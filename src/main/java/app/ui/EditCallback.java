/*
 * Setters an edit field exposes for hint, error, enabled state and text.
 */
package app.ui;

public interface EditCallback {
    void setHint(String hint);

    void setError(String errMsg);

    void setEnabled(boolean enabled);

    void setText(String text);
}

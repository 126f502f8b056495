package com.obreria.wuji.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain notice with a title and a message, shown while a permission request is pending.
 */
public class NotifyDialog extends AlertDialog {

    public NotifyDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
    }
}

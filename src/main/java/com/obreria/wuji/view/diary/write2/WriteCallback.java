package com.obreria.wuji.view.diary.write2;

/**
 * What the write presenter reports back: save done (onItemSelected) or failed (onItemRemoved),
 * each with a string resource for the toast.
 */
public interface WriteCallback {
    void onItemSelected(int p);
    void onItemRemoved(int p);
}

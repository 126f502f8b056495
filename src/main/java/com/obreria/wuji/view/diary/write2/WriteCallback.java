package com.obreria.wuji.view.diary.write2;

import app.mvp.ItemBinder;

/**
 * Items are typed as Object, so an implementation must handle whatever item types it binds.
 */
public interface WriteCallback extends ItemBinder<Object>{
    void onItemSelected(int p);
    void onItemRemoved(int p);
}

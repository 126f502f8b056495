/*
 * Empty presenter contract; PasserDetailView binds to it through ItemBinder but can call nothing
 * through it.
 */
package com.obreria.wuji.view.main.passer.detail;

public interface PasserDetailPresenter {

}

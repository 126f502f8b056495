package com.obreria.wuji.view.export;

/**
 * Type argument for ItemBinder; it has no members.
 */
public interface ExportModel {
}

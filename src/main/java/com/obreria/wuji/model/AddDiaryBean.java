package com.obreria.wuji.model;

/**
 * Posted on the EventBus when a diary upload service has finished.
 */
public class AddDiaryBean {
}

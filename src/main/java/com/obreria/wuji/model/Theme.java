/*
 * Empty subclass of BaseModel, so it is serializable but adds no fields.
 */
package com.obreria.wuji.model;

public class Theme extends BaseModel {
}

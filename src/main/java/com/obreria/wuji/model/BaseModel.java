/*
 * Empty serializable base that MediaChildren and Theme extend; it adds no fields or methods.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}

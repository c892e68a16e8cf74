/*
 * Empty marker interface that declares no methods for model types.
 */
package com.qu.browser.base;

public interface BaseModel {

}

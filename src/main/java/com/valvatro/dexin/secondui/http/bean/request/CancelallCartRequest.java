/*
 * Declares an empty request type with no fields, so an instance carries no data.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class CancelallCartRequest {

}

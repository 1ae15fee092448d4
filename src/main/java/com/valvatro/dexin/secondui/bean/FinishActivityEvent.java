/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package com.valvatro.dexin.secondui.bean;

public class FinishActivityEvent {
}

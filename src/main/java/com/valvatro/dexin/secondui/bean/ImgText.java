package com.valvatro.dexin.secondui.bean;

/**
 * A picture with its caption on the category screen.
 */
public class ImgText {
}

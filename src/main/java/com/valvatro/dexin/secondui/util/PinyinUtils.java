/*
 * Converts Chinese text to pinyin with pinyin4j, either as full lowercase syllables without tones
 * or as only the first letter of each character's syllable. Both methods take the first reading
 * pinyin4j returns, so a character with several pronunciations always uses that first one.
 */
package com.valvatro.dexin.secondui.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /***
     * 获取一个字符串的拼音
     */
    public static String getPingYin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        // Output is lowercase with no tone marks, and ü is written as v.
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] charArray = chinese.trim().toCharArray();
        String pinyinStr = "";
        try {
            for (char c : charArray) {
                String tempStr = Character.toString(c);
                // Only characters in the U+4E00 to U+9FA5 range are looked up; letters, digits,
                // spaces and punctuation are copied as they are, so "中A" gives "zhongA".
                if (tempStr.matches("[\\u4E00-\\u9FA5]+")) {
                    // If pinyin4j returns null for a character in this range, the character is
                    // kept as is.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    pinyinStr += temp != null ? temp[0] : tempStr;
                } else {
                    pinyinStr += Character.toString(c);
                }

            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format exception, the pinyin built up to that point is returned.
            e.printStackTrace();
        }
        return pinyinStr;
    }

    public static String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        // chinese must not be null. Any character above 128 is looked up, and one with no reading
        // is dropped.
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        // \W then removes every remaining non-word character, such as spaces and punctuation, so
        // "北京 2号" gives "bj2h".
        return pybf.toString().replaceAll("\\W", "").trim();
    }
}

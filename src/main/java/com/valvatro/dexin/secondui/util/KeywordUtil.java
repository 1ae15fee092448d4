/*
 * Builds coloured text for search results. Either every literal occurrence of a keyword in a text,
 * or one given character range, is wrapped in a ForegroundColorSpan.
 */
package com.valvatro.dexin.secondui.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordUtil {

    /**
     * 关键字高亮变色
     *
     * @param color   变化的色值
     * @param text    文字
     * @param keyword 文字中的关键字
     * @return
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        keyword = escapeExprSpecialWord(keyword);
        // Both strings are escaped so the contains test compares like with like: keyword a.b
        // becomes a\.b, and text xa.by becomes xa\.by, which contains it.
        String content = escapeExprSpecialWord(text);
        if (content.contains(keyword) && !TextUtils.isEmpty(keyword)) {
            try {
                // The escaped keyword is compiled and run over the unescaped text, so a\.b matches
                // the literal a.b at 1..4 in xa.by. Any exception leaves s with the spans already
                // set.
                Pattern p = Pattern.compile(keyword);
                Matcher m = p.matcher(s);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // A new span object is made for each match, because setting one span object
                    // again moves it instead of adding a second range.
                    s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {

            }
        }
        return s;
    }

    /**
     * 特殊正则字符处理
     *
     * @param keyword
     * @return
     */
    private static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash comes first so that backslashes inserted for the later characters are
            // not escaped a second time.
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    /**
     * start and end must lie within text, and flag is a Spanned SPAN_* constant; the range is used
     * as given, with no search.
     */
    public static SpannableString matcherSearchTitle(int color, String text, int start, int end, int flag) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), start, end, flag);

        return s;
    }
}

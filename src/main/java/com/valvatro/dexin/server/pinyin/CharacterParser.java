package com.valvatro.dexin.server.pinyin;

import android.text.TextUtils;

import com.valvatro.dexin.db.Friend;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import io.rong.imlib.model.UserInfo;

/**
 * Turns Chinese text into pinyin (pinyin4j) for sorting and searching names.
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    /**
     * Shared by every call and never changed after the constructor.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * The pinyin of each Chinese character of the text (first reading, lower case, no tones);
     * other characters are kept as they are. Null or empty text gives "".
     */
    public String getSpelling(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            // Characters up to 128, including all of ASCII, are copied without a lookup.
            if (c > 128) {
                try {
                    // pinyin4j gives null for characters it has no reading for; those are copied
                    // as they are.
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyin = null;
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                // Takes the first reading only, e.g. "张三" gives "zhangsan".
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A Friend from the IM's user info, with the sort letter of its name.
     */
    public Friend generateFriendFromUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        Friend friend = new Friend(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri());
        String spelling = getSpelling(userInfo.getName());
        // A null or empty name gives "#"; otherwise this is the first character of the spelling,
        // upper-cased.
        String letter = TextUtils.isEmpty(spelling) ? "#" : spelling.substring(0, 1).toUpperCase();
        // Digits, symbols and characters that were not converted fall under "#".
        friend.setLetters(letter.matches("[A-Z]") ? letter : "#");
        return friend;
    }
}

/*
 * Singleton comparator that treats a null sort letter as "#", puts "#" after every other letter
 * and orders the rest with String.compareTo, so "B" comes before "M" and both come before "#".
 */
package com.valvatro.dexin.server.pinyin;

import com.valvatro.dexin.db.Friend;

import java.util.Comparator;

/**
 * Orders friends by their sort letter A-Z, with "#" (and no letter) last.
 */
public class PinyinComparator implements Comparator<Friend> {

    private static final PinyinComparator instance = new PinyinComparator();

    public static PinyinComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Friend o1, Friend o2) {
        String l1 = o1.getLetters() == null ? "#" : o1.getLetters();
        String l2 = o2.getLetters() == null ? "#" : o2.getLetters();
        // Two "#" or null letters compare equal.
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("#")) {
            return 1;
        }
        if (l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}

/*
 * Agent level names and points-type codes, read with 1-based numbers: getLevel(1) returns
 * LEVEL[0]. An argument of 0, or one beyond the array length, throws
 * ArrayIndexOutOfBoundsException.
 */
package com.valvatro.dexin.secondui.agent;

public class AgentConstants {
    public static final String LEVEL[] = {"省代理", "市代理", "区/县代理", "乡/镇代理"};
    public static final String POINTS_TYPE[] = {"1", "2", "3", "4", "5", "6"};

    public static String getLevel(int level) {
        return LEVEL[level - 1];
    }

    public static String getPoints(int points) {
        return POINTS_TYPE[points - 1];
    }
}

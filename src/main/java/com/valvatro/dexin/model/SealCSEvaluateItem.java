package com.valvatro.dexin.model;

import org.json.JSONObject;

/**
 * One star level of the customer service evaluation: its score, its label, and whether the
 * "problem solved?" question is asked at that level.
 */
public class SealCSEvaluateItem {

    private final int score;
    private final String labelName;
    private final boolean questionFlag;

    /**
     * Missing keys fall back to score 0 and an empty label. The question is asked only when
     * isQuestionFlag is exactly 1.
     */
    public SealCSEvaluateItem(JSONObject json) {
        score = json.optInt("score");
        labelName = json.optString("labelName");
        questionFlag = json.optInt("isQuestionFlag") == 1;
    }

    public int getScore() {
        return score;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isQuestionFlag() {
        return questionFlag;
    }
}

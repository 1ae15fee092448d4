package com.valvatro.dexin;

import com.valvatro.dexin.model.SealCSEvaluateItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer service evaluation settings the IM hands over when a human agent asks for an
 * evaluation: one item per star level (array "evaluation").
 */
public class SealCSEvaluateInfo {

    private final List<SealCSEvaluateItem> items = new ArrayList<>();

    /**
     * A null object, a missing "evaluation" array or entries that are not objects are skipped, so
     * the list can be empty but is never null.
     */
    public SealCSEvaluateInfo(JSONObject info) {
        JSONArray array = info == null ? null : info.optJSONArray("evaluation");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new SealCSEvaluateItem(item));
                }
            }
        }
    }

    /**
     * Returns the live list, so changes made by a caller show in this object.
     */
    public List<SealCSEvaluateItem> getSealCSEvaluateInfoList() {
        return items;
    }
}

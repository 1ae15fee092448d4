package com.valvatro.dexin.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the search result list: a section header ("联系人", "群组") or a result.
 */
public class SecondSearchSection extends SectionEntity<SecondSearchResult> {

    /**
     * For header rows, which carry no result.
     */
    public SecondSearchSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * For data rows, which carry a result.
     */
    public SecondSearchSection(SecondSearchResult result) {
        super(result);
    }
}

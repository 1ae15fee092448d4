/*
 * Makes an album list row that is either a header with its title string or an item wrapping one
 * AlbumListBaseBean.
 */
package com.valvatro.dexin.secondui.bean.album;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AlbumSection extends SectionEntity<AlbumListBaseBean> {

    public AlbumSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AlbumSection(AlbumListBaseBean albumListBaseBean) {
        super(albumListBaseBean);
    }
}

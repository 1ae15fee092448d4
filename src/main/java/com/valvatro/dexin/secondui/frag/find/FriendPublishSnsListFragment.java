/*
 * Shows the own-posts list with enableShowMoreView and enableShowTopView both returning false.
 */
package com.valvatro.dexin.secondui.frag.find;

/**
 * 朋友发布
 **/
public class FriendPublishSnsListFragment extends MyPublishSnsListFragment {
    @Override
    public boolean enableShowMoreView() {
        return false;
    }

    @Override
    public boolean enableShowTopView() {
        return false;
    }
}

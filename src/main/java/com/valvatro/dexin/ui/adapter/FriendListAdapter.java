package com.valvatro.dexin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend list sorted by letter, with a letter header above the first friend of each letter. With
 * isSelect the rows carry a check box and tapping a row (see toggle) checks the friend.
 */
public class FriendListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Friend> mList;
    private boolean isSelect;
    /**
     * Checked state is held as user ids, so it survives updateListView and re-sorting. toggle()
     * never adds the same id twice.
     */
    private List<String> mCheckedIds = new ArrayList<>();

    public FriendListAdapter(Context context, List<Friend> list, boolean isSelect) {
        this.mContext = context;
        // The caller's list is kept, not copied. Change it only through updateListView so the view
        // is refreshed.
        this.mList = list;
        this.isSelect = isSelect;
    }

    /**
     * Shows a new list, e.g. after sorting or filtering.
     */
    public void updateListView(List<Friend> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView still expect a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever the list is filtered or re-sorted.
        return position;
    }

    /**
     * The first letter of the friend's sort letters, '#' when it has none.
     */
    public int getSectionForPosition(int position) {
        String letters = mList.get(position).getLetters();
        // The result is the letter's char code, for example 65 for "A", or '#' for an empty
        // letter.
        return (letters == null || letters.isEmpty()) ? '#' : letters.charAt(0);
    }

    /**
     * The position of the first friend whose letter is section, or -1 when none has it.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Upper-casing lets a lower-case stored letter match its upper-case section. The scan
            // runs over the whole list and stops at the first match.
            if (Character.toUpperCase(getSectionForPosition(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    /** Checks or unchecks the friend at position (select mode). */
    public void toggle(int position) {
        String userId = mList.get(position).getUserId();
        if (mCheckedIds.contains(userId)) {
            // Calls remove(Object), not remove by index, because userId is a String.
            mCheckedIds.remove(userId);
        } else {
            mCheckedIds.add(userId);
        }
        notifyDataSetChanged();
    }

    /** The ids of the checked friends, in the order they were checked. */
    public List<String> getCheckedIds() {
        // This returns the live list, so it changes with later toggles; callers that need a fixed
        // set take a copy.
        return mCheckedIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = mList.get(position);

        int section = getSectionForPosition(position);
        // A header shows only on the first row with its letter, so the list must be sorted by
        // letter. Each row scans the list to find that first position.
        if (position == getPositionForSection(Character.toUpperCase(section))) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(String.valueOf((char) Character.toUpperCase(section)));
        } else {
            holder.letter.setVisibility(View.GONE);
        }

        holder.name.setText(friend.isExitsDisplayName() ? friend.getDisplayName() : friend.getName());
        ImageLoaderManager.getInstance().displayAvatar(friend.getPortraitUri(), holder.portrait);
        // Both check box values are set on every bind, because recycled rows still hold the
        // previous friend's state.
        holder.check.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        holder.check.setChecked(mCheckedIds.contains(friend.getUserId()));
        return convertView;
    }

    static class ViewHolder {
        TextView letter;
        ImageView portrait;
        TextView name;
        CheckBox check;
    }
}

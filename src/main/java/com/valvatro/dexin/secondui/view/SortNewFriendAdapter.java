/*
 * Adapts a list of SortModel rows to a ListView and marks each row that starts a letter group.
 * getView reuses rows through a ViewHolder kept in the view tag. It shows the catalog header only
 * on the first row of each letter, found through the SectionIndexer methods. Headers come out
 * right only when rows with the same letter are next to each other, and updateListView swaps in a
 * new list and redraws.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.SortModel;

import java.util.List;

public class SortNewFriendAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;

    public SortNewFriendAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the reference it is passed, so later changes to that list show up on the next redraw.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        SortModel mContent = this.list.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.new_friend_item, null);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewHolder.idsHead = (ImageView) view.findViewById(R.id.ids_head);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.idsMessage4 = (TextView) view.findViewById(R.id.ids_message4);
            viewHolder.idsOk = (TextView) view.findViewById(R.id.ids_ok);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The first row of each letter shows that letter as its catalog header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The section is the character code of the first sort letter, so "B" gives 66.
     */
    public int getSectionForPosition(int position) {
        return this.list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the start for the first row whose upper-cased first letter equals section, and
     * returns -1 if none matches. Each getView call therefore costs a linear scan.
     */
    public int getPositionForSection(int section) {
        int i = 0;
        while (i < getCount()) {
            if (this.list.get(i).getSortLetters().toUpperCase().charAt(0) != section) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the first non-space character in upper case, so " bob" gives "B" and "3d" gives "#";
     * str must contain a non-space character or substring throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        }
        return "#";
    }

    public Object[] getSections() {
        return null;
    }

    static final class ViewHolder {
        TextView catalog;
        ImageView idsHead;
        TextView idsMessage4;
        TextView idsOk;
        TextView title;
    }
}

/*
 * A full-width popup that lists poster types in a four-column grid. The caller supplies items
 * through setModels. A tap selects an item and dismisses the window, and the caller then reads the
 * choice back with getSelectResult.
 */
package com.valvatro.dexin.secondui.frag.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.http.bean.response.PosterTypeResponse;

import java.util.ArrayList;
import java.util.List;

public class PosterTypePopupWindow extends PopupWindow implements QuickAdapter.OnItemClickListener {

    private Adapter adapter;

    /**
     * Handed to the adapter at construction; setModels clears and refills this same list in place
     * and then notifies the adapter.
     */
    private List<PosterTypeResponse.Result> models = new ArrayList<>();

    /**
     * Null until the first tap, then kept across later shows until another item is tapped;
     * setModels does not reset it.
     */
    private PosterTypeResponse.Result selectResult;

    public PosterTypePopupWindow(Context context) {
        super(context);
        adapter = new Adapter(models);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.parseColor("#FEFDFD"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        this.adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(this.adapter);
        setContentView(recyclerView);
        setOutsideTouchable(true);
        // Sized to the full screen width in pixels.
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        // A non-null background together with setOutsideTouchable lets a touch outside the grid
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * result must be non-null, as addAll throws on null. The previous items are dropped first.
     */
    public void setModels(List<PosterTypeResponse.Result> result) {
        models.clear();
        models.addAll(result);
        adapter.notifyDataSetChanged();
    }

    public PosterTypeResponse.Result getSelectResult() {
        return selectResult;
    }

    private static class Adapter extends QuickAdapter<PosterTypeResponse.Result> {

        Adapter(List<PosterTypeResponse.Result> models) {
            super(models);
        }

        @Override
        protected void convert(QuickViewHolder viewHolder, PosterTypeResponse.Result model) {
            // The view may be absent from the item layout, in which case all of the styling below
            // is skipped.
            AppCompatTextView textView = (AppCompatTextView) viewHolder.getView(R.id.text1);
            if (textView != null) {
                textView.setText(model.getName());
                textView.setSingleLine(true);
                // A fixed width of five ems on a single line keeps every cell the same width.
                textView.setEms(5);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.simple_item_text_0;
        }
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        // position indexes models directly, so models must still match what the adapter displays.
        selectResult = models.get(position);
        dismiss();
    }
}

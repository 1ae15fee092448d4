package com.valvatro.dexin.testing;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

/** Steps the mine-area tests share: a tap past the double-tap guard, a list row laid out, the mall clients on this test's stand-in. */
public final class MineSteps {

    private MineSteps() {
    }

    /** Taps the view as a user does (shown, with a size), more than MyUtils' 800 ms after the last tap. */
    public static void tap(View view) throws Exception {
        // Delegates to AppRule.click, which resets MyUtils' stamp itself, so no real 800 ms wait
        // is needed.
        AppRule.click(view);
    }

    /** Taps the activity's view with the id. */
    public static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** The screen a mine-tab entry opens, for user u1 signed in from the launcher. */
    public static <T extends Activity> T fromMine(AppRule app, int entryId, Class<T> screen) throws Exception {
        MainActivity main = app.signedIn();
        // The tab is opened first so the entry's view exists and is shown when it is tapped.
        tap(AppRule.tab(main, R.id.tab_mine, MineFragment.class).getView().findViewById(entryId));
        return AppRule.next(main, screen);
    }

    /** The list's row at the position as the screen shows it, scrolled to. */
    public static View shown(ListView list, int position) {
        // setSelection only asks for a scroll; the await below lets the list lay the row out.
        list.setSelection(position);
        AppRule.await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // Children cover only the visible rows, so the index is counted from the first visible
        // position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row at the position, once the list is laid out (the test host draws no frames by itself), or null. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The test host draws no frames, so layout is requested and then done by hand at an exact
        // size.
        list.requestLayout();
        // At 4000 px tall, more rows are bound than on a phone-height screen. A position beyond
        // them still returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

}

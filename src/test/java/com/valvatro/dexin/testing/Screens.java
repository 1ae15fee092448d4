package com.valvatro.dexin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.ui.activity.MainActivity;

import java.time.Duration;
import java.util.List;

/** What the red packet and poster tests read screens with, beside AppRule. */
public final class Screens {

    private Screens() {
    }


    /** Lets the main looper's clock run on (delayed steps such as a dialog's animation). */
    public static void waitMillis(long millis) {
        // Advances the looper's own clock and runs what falls due, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment of that type in the activity, children of fragments included, once its view exists. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Both the fragment and its view are required, because a fragment can be attached before
        // onCreateView has run.
        AppRule.await(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null
                && find(activity.getSupportFragmentManager().getFragments(), type).getView() != null);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        // Depth first in manager order. The first instance wins, and a parent is checked before
        // its children.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Lays the list out on a phone-sized screen so its rows exist as views. */
    public static RecyclerView layout(RecyclerView list) {
        // Exact 1080x1920 specs give every list the same phone-sized viewport.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The visible texts under a view (a list laid out first), in order, each followed by '|'. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        // A RecyclerView has no child views until laid out, so it is laid out before collecting.
        collect(root instanceof RecyclerView ? layout((RecyclerView) root) : root, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Empty texts are skipped, so no "||" appears. This differs from
            // ConversationActivityTest's own texts().
            if (((TextView) view).getText().length() > 0) {
                texts.append(((TextView) view).getText()).append('|');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of a TextView under root. */
    public static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

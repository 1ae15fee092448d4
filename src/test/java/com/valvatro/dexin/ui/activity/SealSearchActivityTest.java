/*
 * Tests the search opened from the main screen: friends and groups written to the local user store
 * are matched against the typed keyword. Results appear under a contacts header and a groups
 * header. Rows are read by binding view holders directly through the adapter, and a click is
 * tested after a layout pass. The chat link is checked through the URI of the intent that was
 * started.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search above the chat tab: the signed-in user's friends and groups by name, a hit opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class SealSearchActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds and binds a fresh holder for the position through the adapter, so row text can be
     * read without laying out the list.
     */
    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordFindsFriendsAndGroupsUnderTheirHeadersAndAHitOpensTheChat() {
        MainActivity main = app.signedIn();
        // Two friends and one group are stored before search opens; f2's second name, Danny, is
        // the one shown in results.
        SecondUserInfoManger.getInstance().putUserToDB(new SecondUserEntity("f2", "Dan", "Danny", ""));
        SecondUserInfoManger.getInstance().putUserToDB(new SecondUserEntity("f3", "Eve", "", ""));
        SecondUserInfoManger.getInstance().putGroupToDB(new SecondGroupEntity("g5", "f2", "Dance club", "", 1));
        AppRule.click(main.findViewById(R.id.main_search));
        SealSearchActivity search = AppRule.next(main, SealSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_result);

        ((TextView) search.findViewById(R.id.et_search)).setText("Dan");
        // Dan matches the friend f2 and the Dance club group, and each kind gets a header row, so
        // there are four items: header, Danny, header, Dance club; Eve is not matched.
        AppRule.await(() -> results.getAdapter().getItemCount() == 4);
        assertEquals("联系人", row(results, 0, R.id.section_title));
        assertEquals("Danny", row(results, 1, R.id.tv_group_name));
        assertEquals("群组", row(results, 2, R.id.section_title));
        assertEquals("Dance club", row(results, 3, R.id.tv_group_name));

        // A layout pass is needed before the click, since findViewHolderForAdapterPosition only
        // returns attached holders.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        AppRule.click(results.findViewHolderForAdapterPosition(1).itemView);
        // The hit opens the chat through an intent whose URI carries the private-conversation
        // path, the target id and the name shown in the row.
        Intent link = AppRule.nextIntent(search);
        assertEquals("/conversation/private", link.getData().getPath());
        assertEquals("f2", link.getData().getQueryParameter("targetId"));
        assertEquals("Danny", link.getData().getQueryParameter("title"));

        // Case counts, and an emptied field clears the results.
        ((TextView) search.findViewById(R.id.et_search)).setText("dan");
        AppRule.await(() -> results.getAdapter().getItemCount() == 0);
        ((TextView) search.findViewById(R.id.et_search)).setText("Eve");
        // Eve gives two items, the contacts header and Eve, with no groups header because no group
        // matches.
        AppRule.await(() -> results.getAdapter().getItemCount() == 2);
        ((TextView) search.findViewById(R.id.et_search)).setText("");
        AppRule.await(() -> results.getAdapter().getItemCount() == 0);
    }
}

/*
 * Drives the poster union screen reached from the Find tab. It covers the poster list, filtering
 * it by shop type through a popup, opening one poster's detail rows and claiming it into a
 * personal slot, a picture poster's image grid, and the help page after a list load fails. POSTER
 * holds the JSON for one link poster, and a picture poster is made from it by string replacement.
 * Each test sets replies per API path, walks the screens with AppRule, and waits for text in
 * RecyclerViews before asserting; app.request then checks what each call sent.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valvatro.dexin.testing.Screens.fragment;
import static com.valvatro.dexin.testing.Screens.layout;
import static com.valvatro.dexin.testing.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.secondui.util.MyPosterCenterDialogFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The poster union from the Find tab: the list by type, one poster shown, and its help page. */
@RunWith(RobolectricTestRunner.class)
public class PosterUnionFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Type 2 with a url is the link poster; the picture test swaps in type 1 and replaces url with
     * font and sense_img.
     */
    static final String POSTER = "{\"id\":\"p1\",\"type\":2,\"theme_title\":\"Fresh tea sale today\",\"category\":\"Food\","
            + "\"clicks\":3,\"total_clicks\":10,\"get_gold\":\"5\",\"click_gold\":\"2\",\"url\":\"http://tea.example\",\"theme_img\":\"http://img.example/tea.png\"}";

    @Test
    public void postersListByTypeAndOneIsShown() throws Exception {
        app.json("advertising/get_adsense_list", "{\"code\":200,\"result\":[" + POSTER + "]}");
        app.json("advertising/get_shop_type", "{\"code\":200,\"result\":[{\"id\":4,\"name\":\"Food\"}]}");
        app.json("advertising/get_adsense", "{\"code\":200,\"result\":[" + POSTER + "]}");
        // The result here is JSON nested in a string, which is why it is escaped twice.
        app.json("adsense/verif_purchase", "{\"code\":200,\"result\":\"{\\\"verif_purchase\\\":1}\"}");
        app.json("adsense/obtain", "{\"code\":200,\"result\":\"{}\"}");
        FindModuleFragment find = AppRule.tab(app.signedIn(), R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_ad));
        ContentActivity union = AppRule.next(find.getActivity(), ContentActivity.class);
        PosterUnionFragment fragment = fragment(union, PosterUnionFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(list).contains("Fresh tea sale today"));
        // clicks 3 and total_clicks 10 are shown as "3/10", with a space on each side.
        assertTrue(texts(list).contains("点击次数 3/10 "));

        AppRule.click(fragment.getView().findViewById(R.id.tv_category_sort));
        AppRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = (RecyclerView) popup.getContentView();
        // The popup lists an "all" entry first and then each type from get_shop_type.
        assertEquals("全部|Food|", texts(types));
        AppRule.click(layout(types).getChildAt(1));
        // Picking Food sends its id 4 as the list request's category, and the sort label takes the
        // type's name.
        AppRule.await(() -> app.request("/advertising/get_adsense_list").contains("\"category\":4"));
        assertEquals("Food", ((TextView) fragment.getView().findViewById(R.id.tv_category_sort)).getText().toString());

        AppRule.click(layout(list).getChildAt(0));
        ToolbarContentActivity info = AppRule.next(union, ToolbarContentActivity.class);
        PosterInfoFragment poster = fragment(info, PosterInfoFragment.class);
        RecyclerView rows = poster.getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(rows).contains("http://tea.example"));
        // Label and value rows alternate, and the bid row puts get_gold and click_gold on two
        // lines.
        assertTrue(texts(rows), texts(rows).startsWith("主标题|Fresh tea sale today|类型|Food|广告出价|领：5秒豆/次\n点：2秒豆/次|点击次数|3/10次|"));
        assertTrue(app.request("/advertising/get_adsense").contains("p1"));

        // The last row is below the screen: scroll to it as a user does, and tap it once the screen shows it.
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the check
        // waits for both binding and visibility.
        AppRule.await(() -> rows.findViewHolderForAdapterPosition(last) != null && rows.findViewHolderForAdapterPosition(last).itemView.isShown());
        AppRule.click(rows.findViewHolderForAdapterPosition(last).itemView);
        View choose = fragment(info, MyPosterCenterDialogFragment.class).getView();
        // The personal option is tapped only once it becomes enabled, which follows the screen's
        // asynchronous loading.
        AppRule.await(() -> choose.findViewById(R.id.rb_person).isEnabled());
        AppRule.click(choose.findViewById(R.id.rb_person));
        AppRule.click(choose.findViewById(R.id.tv_confirm));
        // Confirming opens the status screen, and the obtain request must name poster p1.
        ToolbarContentActivity status = AppRule.next(info, ToolbarContentActivity.class);
        assertTrue(texts(fragment(status, PosterStatusFragment.class).getView()).contains("领取成功|"));
        assertTrue(app.request("/adsense/obtain").contains("p1"));
    }

    @Test
    public void aPicturePosterShowsItsPicturesInAGrid() throws Exception {
        // Two chained replaces turn the link poster into a picture poster with two image urls.
        String poster = POSTER.replace("\"type\":2", "\"type\":1").replace("\"url\":\"http://tea.example\"",
                "\"font\":\"Hot tea inside\",\"sense_img\":[\"http://img.example/a.png\",\"http://img.example/b.png\"]");
        app.json("advertising/get_adsense_list", "{\"code\":200,\"result\":[" + poster + "]}");
        app.json("advertising/get_adsense", "{\"code\":200,\"result\":[" + poster + "]}");
        FindModuleFragment find = AppRule.tab(app.signedIn(), R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_ad));
        ContentActivity union = AppRule.next(find.getActivity(), ContentActivity.class);
        RecyclerView list = fragment(union, PosterUnionFragment.class).getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(list).contains("Fresh tea sale today"));
        AppRule.click(layout(list).getChildAt(0));
        ToolbarContentActivity info = AppRule.next(union, ToolbarContentActivity.class);
        RecyclerView rows = fragment(info, PosterInfoFragment.class).getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(rows).contains("广告内容|Hot tea inside|"));
        RecyclerView pictures = layout(rows).findViewById(R.id.list);
        // The two sense_img urls give two grid cells, and the second starting at 360 pixels places
        // both on one row.
        assertEquals(2, layout(pictures).getChildCount());
        assertEquals(360, pictures.getChildAt(1).getLeft());
    }

    @Test
    public void helpShowsTheSlotKindsAndABrokenListSaysSo() throws Exception {
        // A body that is not JSON makes the list load fail, and the screen shows an error toast.
        app.json("advertising/get_adsense_list", "not json");
        app.json("adsense/verif_purchase", "{\"code\":200,\"result\":\"{\\\"verif_purchase\\\":3}\"}");
        FindModuleFragment find = AppRule.tab(app.signedIn(), R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_ad));
        ContentActivity union = AppRule.next(find.getActivity(), ContentActivity.class);
        PosterUnionFragment fragment = fragment(union, PosterUnionFragment.class);
        AppRule.await(() -> org.robolectric.shadows.ShadowToast.showedToast("请求出错"));

        AppRule.click(fragment.getView().findViewById(R.id.iv_help));
        ToolbarContentActivity help = AppRule.next(union, ToolbarContentActivity.class);
        PosterHelpFragment helpFragment = fragment(help, PosterHelpFragment.class);
        RecyclerView rows = helpFragment.getView().findViewById(R.id.recyclerView);
        // Each slot kind's row shows its name and its action text, joined by "|".
        AppRule.await(() -> texts(rows).contains("个人广告位|去购买|"));
        assertTrue(texts(rows).contains("普通群广告|无需购买|创建普通群获得"));
    }
}

/*
 * Opens the city picker from the find tab's location text, checks that it lists three cities with
 * 深圳市 at index 2, and picks that city. The pick must finish the picker with RESULT_OK and the city
 * in the extra named city. Opening the picker a second time shows the picked city on its
 * current-city line, so the choice is kept between openings.
 */
package com.valvatro.dexin.secondui.activity.find.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city picker from the find tab lists the bundled region tree's cities and keeps the one picked. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void cityIsPickedFromTheRegionList() throws Exception {
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_location));
        LocationCityActivity picker = AppRule.next(main, LocationCityActivity.class);
        ListView cities = picker.findViewById(R.id.lv_city);
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("深圳市", cities.getAdapter().getItem(2));
        // performItemClick with a null view picks position 2, the index read above.
        cities.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("深圳市", shadowOf(picker).getResultIntent().getStringExtra("city"));

        AppRule.click(find.getView().findViewById(R.id.tv_location));
        LocationCityActivity again = AppRule.next(main, LocationCityActivity.class);
        // The second picker shows the earlier pick on its current-city line.
        assertEquals("当前城市：深圳市", ((TextView) again.findViewById(R.id.tv_current_city)).getText().toString());
    }
}

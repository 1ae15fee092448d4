/*
 * Builds a deduplicated list of city names from the cached region JSON and shows it with the saved
 * choice above it. A tap stores the city in preferences, so the next visit shows it as current. It
 * then returns the city to the caller and closes. If the cache is missing or unparseable, the list
 * is empty and a "no cities" notice appears.
 */
package com.valvatro.dexin.secondui.activity.find.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.bean.address.Address;
import com.valvatro.dexin.secondui.util.FileCacheUtil;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city from the cached region tree (the same cache the address picker reads: provinces,
 * each with its cities). The choice is kept under "location_city" and returned as the "city"
 * extra with RESULT_OK.
 */
public class LocationCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_CITY = "location_city";

    private TextView tvCurrentCity;
    private final List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        setTitle("选择城市");
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        // Shows "未选择" when no city has been saved yet.
        showCurrentCity((String) SPUtils.get(this, KEY_CITY, ""));

        // The list must be filled before the empty check, and before the adapter is built on this
        // same list object.
        loadCities();
        if (cities.isEmpty()) {
            findViewById(R.id.tv_no_city).setVisibility(View.VISIBLE);
        }
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, cities));
        lvCity.setOnItemClickListener(this);
    }

    /** Cities are the second level of the tree, in the cached order. */
    private void loadCities() {
        String cache = FileCacheUtil.readRegionAsset(this);
        // With no cached region data the list stays empty, which the caller turns into the "no
        // cities" notice.
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        List<Address> provinces = null;
        try {
            // Malformed JSON is swallowed here, leaving provinces null and the list empty.
            provinces = SecondApplication.createGson().fromJson(cache, new TypeToken<List<Address>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (provinces == null) {
            return;
        }
        for (Address province : provinces) {
            // Provinces with no child level add no cities.
            if (province.getChild() == null) {
                continue;
            }
            for (Address city : province.getChild()) {
                // Blank names are skipped, and a name already listed under another province
                // appears only once. The contains check is linear, so the loop is quadratic in the
                // number of cities.
                if (!TextUtils.isEmpty(city.getName()) && !cities.contains(city.getName())) {
                    cities.add(city.getName());
                }
            }
        }
    }

    private void showCurrentCity(String city) {
        tvCurrentCity.setText("当前城市：" + (TextUtils.isEmpty(city) ? "未选择" : city));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so the two stay aligned as long
        // as the list is not changed after setAdapter.
        String city = cities.get(position);
        // Saving before returning makes this city the current one shown on the next open.
        SPUtils.put(this, KEY_CITY, city);
        showCurrentCity(city);
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }
}

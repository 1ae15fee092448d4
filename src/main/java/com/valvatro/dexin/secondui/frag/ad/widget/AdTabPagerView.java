/*
 * Shows a swipeable row of four ad-slot cards with a dot indicator. The constructor builds the
 * dots, configures the pager and then requests the user's purchase status. An Adapter is installed
 * only when that request succeeds, and getList builds its cards from the returned verif_purchase
 * count. onPageSelected keeps the dot at the selected index highlighted. The nested Adapter turns
 * each AdHelpModel into an AdPagerItemView and handles its button clicks.
 */
package com.valvatro.dexin.secondui.frag.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.poster.AdHelpModel;
import com.valvatro.dexin.secondui.frag.ad.union.BuyPosterPositionFragment;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;

public class AdTabPagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Indicator dots, indexed like the pages; onPageSelected relies on index i matching page i.
     */
    private List<View> views = new ArrayList<>();

    private ViewPager viewPager;

    public AdTabPagerView(Context context) {
        this(context, null);
    }

    public AdTabPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdTabPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ad_tab_pager, this);

        viewPager = findViewById(R.id.pager);
        LinearLayoutCompat points = findViewById(R.id.points);
        viewPager.addOnPageChangeListener(this);

        // Fixed at four to match the four models getList returns. It sets both the dot count and
        // the offscreen page limit.
        int size = 4;

        // 5dp converted to pixels and truncated by the int cast; at a density of 2.0 this gives
        // 10.
        int dp5 = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getResources().getDisplayMetrics());

        for (int i = 0; i < size; i++) {
            View view = new View(context);
            // The pager starts at page 0, so the first dot begins highlighted before any
            // page-selected callback.
            view.setBackgroundResource(i == 0 ? R.drawable.blue_circle_shape : R.drawable.grey_circle_shape);
            views.add(view);
            points.addView(view, new ViewGroup.LayoutParams(dp5, dp5));
        }

        viewPager.setPageMargin(20);
        // With a limit of four pages per side, every page stays instantiated, so swiping does not
        // destroy and recreate the item views.
        viewPager.setOffscreenPageLimit(size);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Until this request succeeds, the pager has no adapter and shows no pages.
        checkHasPosterPosition();
    }

    /**
     * Fetches the purchase status in the background through AsyncTaskManager. On a 200 response
     * with a non-empty result string, it parses the result as JSON and installs a fresh Adapter. A
     * failure leaves the pager empty.
     */
    private void checkHasPosterPosition(){
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).isBuyPosterPosition();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HttpResponse response = (HttpResponse) result;
                    if (response.getCode() == 200 && !TextUtils.isEmpty((CharSequence) response.getResult())) {
                        JSONObject object = JSON.parseObject((String) response.getResult());
                        // fastjson's getIntValue yields 0 when the key is absent, which getList
                        // treats as below the limit.
                        int verif_purchase = object.getIntValue("verif_purchase");
                        List<AdHelpModel> list = getList(verif_purchase);
                        viewPager.setAdapter(new Adapter(list));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Builds the four cards in a fixed order with types 1 to 4. Only the first card depends on
     * verif_purchase, and only type 1 is acted on by Adapter.onButtonClick.
     */
    private List<AdHelpModel> getList(int verif_purchase) {
        List<AdHelpModel> list = new ArrayList<>();
        AdHelpModel model1 = new AdHelpModel();
        model1.setImage(R.drawable.ic_person_ad_banner);
        model1.setType(1);
        model1.setTitle("个人广告位");
        model1.setButton("去购买");
//        如果次数满了，更换
        model1.setButtonColor(verif_purchase<3 ? "#00A6FF" : "#E0F4FF");
        model1.setButtonTextColor(verif_purchase<3 ? "#ffffff" : "#00A6FF");
        model1.setEnable(verif_purchase<3);
        model1.setDesc("所有用户均可购买");
        list.add(model1);

        AdHelpModel model2 = new AdHelpModel();
        model2.setImage(R.drawable.ic_circle_ad_banner);
        model2.setType(2);
        model2.setTitle("好友圈广告");
        model2.setButton("无需购买");
        model2.setButtonColor("#E0F4FF");
        model2.setButtonTextColor("#00A6FF");
        model2.setDesc("所有用户均可购买");
        list.add(model2);

        AdHelpModel model3 = new AdHelpModel();
        model3.setImage(R.drawable.ic_group_ad_banner);
        model3.setType(3);
        model3.setTitle("普通群广告");
        model3.setButton("无需购买");
        model3.setButtonColor("#E0F4FF");
        model3.setButtonTextColor("#00A6FF");
        model3.setDesc("创建普通群获得");
        list.add(model3);

        AdHelpModel model4 = new AdHelpModel();
        model4.setImage(R.drawable.ic_shop_ad_banner);
        model4.setType(4);
        model4.setTitle("店铺群广告");
        model4.setButton("无需购买");
        model4.setButtonColor("#E0F4FF");
        model4.setButtonTextColor("#00A6FF");
        model4.setDesc("创建店铺群获得");
        list.add(model4);

        return list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Assumes the page count equals views.size(); a position outside 0..3 would leave every dot
     * grey.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < views.size(); i++) {
            if (position == i) {
                views.get(i).setBackgroundResource(R.drawable.blue_circle_shape);
            } else {
                views.get(i).setBackgroundResource(R.drawable.grey_circle_shape);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    /**
     * Static, so it holds no reference to the enclosing view; the item views serve as the page
     * keys themselves.
     */
    private static class Adapter extends PagerAdapter implements AdPagerItemView.OnPagerButtonClickListener {

        private List<AdHelpModel> data;

        Adapter(List<AdHelpModel> data) {
            this.data = data;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a new item view for each instantiation. This adapter is set as the click
            // listener after binding, which works because the item reads the listener at click
            // time.
            AdPagerItemView view = new AdPagerItemView(container.getContext());
            view.updateUI(data.get(position));
            view.setOnPagerButtonClickListener(this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * Only type 1 navigates: it pushes the purchase page through ToolbarContentActivity and
         * then finishes the host activity. Nothing happens if the context is not a
         * FragmentActivity.
         */
        @Override
        public void onButtonClick(View view, int type) {
            if (type == 1) {
                Context context = view.getContext();
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    ToolbarContentActivity.push(activity, "购买个人广告位", BuyPosterPositionFragment.class.getName(), null);
                    activity.finish();
                }
            }
        }
    }
}

/*
 * Lets the user enter a delivery address and submits it to the server as a new address or an
 * update to an existing one. The address has a recipient name, a phone number with an area code, a
 * province/city/county region, detail text and a default flag. onCreate finds the views first,
 * then reads the intent extras; in "updateAddress" mode it fills the fields from a serialized
 * address bean, then builds the region popup with the current address string. The popup's finish
 * listener writes the chosen region names and ids into fields, and clickAddressOk validates them
 * together with the text fields and area code before sending after a confirm dialog. Name and
 * phone can also come from the system contacts picker, the name edit screen or ChooseAreaActivity,
 * through onActivityResult request codes 1, 3 and 100.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.ToggleButton;
import com.valvatro.dexin.secondui.view.popupwindow.AddrPopupWindow;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.utilities.PromptPopupDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class MySetAddressActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MySetAddressActivity";
    private TextView tv_user_name, tvAreaCode, tv_address;
    private EditText et_address_detail, et_photo_num;
    private ImageView iv_name_phone, iv_location;
    private LinearLayout ll_concat_person;
    /************************************* 地址功能 ************************************/
    private ToggleButton bt;
    private String userName;//名字
    private String photoNum; //手机号
    private String address; //地址
    /**
     * Trimmed free text from the detail field, assigned in clickAddressOk before submission and
     * sent after the province, city and county names.
     */
    private String addressDetail;
    private String provinceName;//省名字
    private String cityName;//市名字
    private String countyName;//县名字
    private String countId; //县id
    private String provinceId;
    private String cityId;
    /**
     * Replaced by a new instance on each initPop call, so the choose-finish listener has to be
     * attached again every time.
     */
    private AddrPopupWindow popupWindow;
    private SharedPreferences sp;
    /**
     * Holds the trimmed name last passed to the name edit screen.
     */
    private String mCurNickName = "";
    private LinearLayout ll_parent;
    /**
     * Mobile area prefix without the "+". findView sets it to "86", and it is overwritten from the
     * edited bean or from ChooseAreaActivity; clickAddressOk picks the phone length rule from it.
     */
    private String region;
    /**
     * Holds the "type" extra, either "addAddress" or "updateAddress", which selects the confirm
     * text and the request sent.
     */
    private String mType;//增加或修改
    /**
     * Parsed from the bean's address_id in update mode only; it stays 0 when adding.
     */
    private int addressId;//数据id
    private MyAddressBean.DataBean mAddressBean;
    public final static int MY_ADDRESS_ADD = 0x002;
    public final static int MY_ADDRESS_UPDATE = 0x003;

    /**
     * Computes the SHA-1 digest of the first signing certificate of this app's package and formats
     * it as uppercase hex byte pairs joined by colons, so bytes 0x0A and 0xFF give "0A:FF".
     * Returns null if the package lookup or the digest algorithm fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Hex strings of values below 16, such as "A", are padded to "0A" so that every
                // byte takes exactly two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_address);
        // initView must run first, because getIntentData writes into the views found there and
        // calls initPop, which needs ll_parent's activity resources.
        initView();
        getIntentData();
    }

    private void initListener() {
        // Stores the chosen names and ids; the town values from the popup are ignored.
        popupWindow.setChooseFinishListener(new AddrPopupWindow.ChooseFinishListener() {
            @Override
            public void ChooseFinish(String provinceName, String cityName, String areaName,
                                     String townName, String provinceId, String cityId,
                                     String areaId, String townId) {
                MySetAddressActivity.this.provinceName = provinceName;
                MySetAddressActivity.this.cityName = cityName;
                MySetAddressActivity.this.countyName = areaName;
                MySetAddressActivity.this.provinceId = provinceId;
                MySetAddressActivity.this.cityId = cityId;
                MySetAddressActivity.this.countId = areaId;
                // The space-separated form is what the popup receives in initPop and
                // showPopupWindow, while the label shows the three names joined with no separator.
                address = provinceName + " " + cityName + " " + areaName;
                tv_address.setText(MySetAddressActivity.this.provinceName + MySetAddressActivity.this.cityName + MySetAddressActivity.this.countyName);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getMsgCode() == 32) {
            initPop();
        }
    }

    /**
     * Creates the popup at full width and two thirds of the screen height, for example 1280 px on
     * a 1920 px screen, seeded with the current address string and level 1.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.addr_popup, null);
        popupWindow = new AddrPopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 2 / 3,
                true,//获得焦点
                null,
                address,
                1,
                getAction());
        initListener();
    }

    /**
     * Resets the popup to level 1, reloads it for the current address, shows it at the bottom of
     * ll_parent and dims the window to 0.6 alpha. If the popup's data list is still empty, the
     * user is told that addresses are still being fetched.
     */
    private void showPopupWindow() {
        LoadDialog.show(this);
        popupWindow.setLevel(1);
        popupWindow.initAddressData(address);
        popupWindow.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);//阴影
        LoadDialog.dismiss(this);
        if(popupWindow.getData().size() == 0){
            showMsg("获取地址中,请稍候...");
        }
    }

    private void getIntentData() {
        mType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("updateAddress")) {
                mAddressBean = (MyAddressBean.DataBean) getIntent().getSerializableExtra("AddressBean");
                if (mAddressBean != null) {
                    // Integer.valueOf throws NumberFormatException if address_id is not numeric.
                    addressId = Integer.valueOf(mAddressBean.getAddress_id());
                    tv_user_name.setText(mAddressBean.getFirst_name());
                    et_photo_num.setText(mAddressBean.getTelephone());
                    // Puts the cursor after the last digit of the phone number.
                    et_photo_num.setSelection(mAddressBean.getTelephone().length());
                    tv_address.setText(mAddressBean.getState() + mAddressBean.getCity() + mAddressBean.getStreet1());
                    address = mAddressBean.getState() + " " + mAddressBean.getCity() + " " + mAddressBean.getStreet1();
                    et_address_detail.setText(mAddressBean.getStreet2());
                    provinceId = mAddressBean.getProvince_id();
                    cityId = mAddressBean.getCity_id();
                    countId = mAddressBean.getArea_id();
                    provinceName = mAddressBean.getState();
                    cityName = mAddressBean.getCity();
                    countyName = mAddressBean.getStreet1();
                    addressDetail = mAddressBean.getStreet2();
                    // The bean's area code replaces the "86" default; if it is empty, the label
                    // keeps its text, and region then matches none of the phone length rules in
                    // clickAddressOk.
                    region = mAddressBean.getArea_code();
                    if (!TextUtils.isEmpty(region)) {
                        tvAreaCode.setText("+" + region);
                    }
                    // A value of 1 turns the toggle on and 2 turns it off, mirroring the mapping
                    // in addAddress and updateAddress; any other number leaves the toggle
                    // unchanged.
                    int is_default = Integer.valueOf(mAddressBean.getIs_default());
                    if (is_default == 1) {
                        bt.setChecked(true);
                    } else if (is_default == 2) {
                        bt.setChecked(false);
                    }
                }
            } else if (mType.equals("addAddress")) {
            }
        }
        // Runs in both modes, and after the address fields are filled, so in update mode the popup
        // starts from the existing region.
        initPop();
    }

    private void initView() {
        // The event bus is switched on before the views are set up so that onEventMainThread can
        // receive code 32 messages.
        setOpenEventBus(true);
        findView();
        showTitle();
        bindEvent();
    }

    private void showTitle() {
        setTitle("设置地址");
        showBaseLine(0);
        // Cancel finishes the screen with no result set; "完成" runs the validation and confirm
        // flow.
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightText3("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAddressOk();
            }
        });
    }


    private void findView() {
        // The default area code is set here because findView runs before getIntentData, which may
        // override it.
        region = "86";
        ll_parent = findViewById(R.id.ll_parent);
        tv_user_name = findViewById(R.id.tv_user_name);
        iv_name_phone = findViewById(R.id.iv_name_phone);
        ll_concat_person = findViewById(R.id.ll_concat_person);
        et_photo_num = findViewById(R.id.et_photo_num);
        tv_address = findViewById(R.id.tv_address);
        et_address_detail = findViewById(R.id.et_address_detail);
        iv_location = findViewById(R.id.iv_location);
        bt = findViewById(R.id.bt);
        tvAreaCode = findViewById(R.id.tv_area_code);

        // 详细地址多行输入，关闭水平滚动条
        et_address_detail.setInputType(InputType.TYPE_CLASS_TEXT);
        et_address_detail.setSingleLine(false);
        et_address_detail.setHorizontalScrollBarEnabled(false);
    }

    private void bindEvent() {
        tv_user_name.setOnClickListener(this);
        iv_name_phone.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_name_phone:
                openSystemPhotoView();
                break;
            case R.id.iv_location:
                openQueryAddress();
                break;
            case R.id.tv_user_name:
                openUpdateNameActivity();
                break;
            case R.id.tv_area_code:
                startActivityForResult(new Intent(this, ChooseAreaActivity.class), 100);
                break;
        }
    }

    public void onAddress2Picker(View view) {
        // isFastClick drops rapid repeat taps, so the popup is not shown twice.
        if (MyUtils.getInstance().isFastClick()) return;
        showPopupWindow();
    }

    /**
     * 点击完成，添加或更新 地址
     */
    private void clickAddressOk() {
        // Checks run in order, and the first failure shows a toast and returns without sending
        // anything.
        userName = tv_user_name.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.showToast("请输入名字！", this);
            return;
        }
        photoNum = et_photo_num.getText().toString().trim();
        if (TextUtils.isEmpty(photoNum)) {
            ToastHelper.showToast("请输入手机号！", this);
            return;
        }

        // The required phone length depends on the area code: "86" needs 11 characters, "852" and
        // "853" need 8, and "886" needs 10. Other codes have no length check; for example, region
        // "852" with "1234567" (7 characters) is rejected.
        if ("86".equals(region) && photoNum.length() != 11) {
            NToast.shortToast(MySetAddressActivity.this, R.string.phone_format_error);
            return;
        } else if ("852".equals(region) || "853".equals(region)) {
            if (photoNum.length() != 8) {
                NToast.shortToast(MySetAddressActivity.this, R.string.phone_format_error);
                return;
            }
        } else if ("886".equals(region)) {
            if (photoNum.length() != 10) {
                NToast.shortToast(MySetAddressActivity.this, R.string.phone_format_error);
                return;
            }
        }

        // Only the region label text is checked here, not the province, city or county id fields.
        if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            ToastHelper.showToast("请选择地址！", this);
            return;
        }
        addressDetail = et_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            ToastHelper.showToast("请输入详细地址！", this);
            return;
        }
        // Length is counted in characters after trimming, so a 4-character detail is rejected and
        // 5 is accepted.
        if (addressDetail.length() < 5 || addressDetail.length() > 120) {
            NToast.shortToast(MySetAddressActivity.this, "请输入5-120个字符的详细地址..");
            return;
        }
        // The confirm dialog title stays empty if mType is neither known value.
        String stringTitle = "";
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("addAddress")) {
                stringTitle = "确定新增收货地址？";
            } else if (mType.equals("updateAddress")) {
                stringTitle = "确定修改收货地址？";
            }
        }
        PromptPopupDialog
                .newInstance(this, stringTitle)
                .setLayoutRes(R.layout.rc_dialog_popup_prompt)
                .setPromptButtonClickedListener(() -> {
                    // The request is sent only after the user confirms. The loading dialog shown
                    // here is dismissed in the subscriber callbacks of addAddress and
                    // updateAddress.
                    if (!TextUtils.isEmpty(mType)) {
                        LoadDialog.show(this);
                        if (mType.equals("addAddress")) {
                            addAddress();
                        } else if (mType.equals("updateAddress")) {
                            updateAddress();
                        }
                    }
                }).show();
    }

    /**
     * 添加商品收货地址
     */
    private void addAddress() {
        // The server flag is "1" when the toggle is on and "2" otherwise.
        String is_default = "2";
        if (bt.isChecked()) {
            is_default = "1";
        } else {
            is_default = "2";
        }
        // Arguments are positional: the two empty strings, the country "CN" and the later empty
        // string are fixed, and region goes last before the subscriber.
        HttpMethods.getInstance().addGoodsAddress(
                userName, "", "", photoNum, "CN", provinceName, cityName,
                countyName, addressDetail, is_default, "", provinceId, cityId,
                countId, region,
                new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, "添加收货地址" + "，失败！");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        LoadDialog.dismiss(mContext);
                        if (baseBean != null) {
                            if (Integer.valueOf(baseBean.code) == 200) {
                                NToast.shortToast(mContext, "添加收货地址" + "，成功！");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            NToast.shortToast(mContext, "添加收货地址" + "，失败！");
                        }
                    }
                });
    }

    /**
     * 修改商品收货地址
     */
    private void updateAddress() {
        String is_default = "2";
        if (bt.isChecked()) {
            is_default = "1";
        } else {
            is_default = "2";
        }
        HttpMethods.getInstance().updateGoodsAddress(
                addressId, userName, "", "", photoNum, "CN", provinceName,
                cityName, countyName, addressDetail, is_default, "", provinceId,
                cityId, countId, region,
                new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, "修改收货地址" + "，失败！");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        LoadDialog.dismiss(mContext);
                        if (baseBean != null) {
                            if (Integer.valueOf(baseBean.code) == 200) {
                                NToast.shortToast(mContext, "修改收货地址" + "，成功！");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            NToast.shortToast(mContext, "修改收货地址" + "，失败！");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent returns immediately, and only RESULT_OK results are handled, by
        // request code.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1://获取名字电话
                        if (data != null) {
                            Uri uri = data.getData();
                            String name = null;
                            String phoneNumber = null;
                            ContentResolver cr = getContentResolver();
                            Cursor cursor = null;
                            if (uri != null) {
                                // Reads the display name and number of the phone entry picked in
                                // the contacts picker. If several rows come back, the last row's
                                // values win.
                                cursor = cr.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.DATA1}, null, null, null);
                            }

                            while (cursor.moveToNext()) {
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                            }
                            cursor.close();
                            if (phoneNumber != null) {
                                // Dashes become spaces and then every space is removed, so
                                // "138-1234 5678" becomes "13812345678".
                                phoneNumber = phoneNumber.replaceAll("-", " ");
                                phoneNumber = phoneNumber.replaceAll(" ", "");
                            }
                            tv_user_name.setText(name);
                            et_photo_num.setText(phoneNumber);
                        }
                        break;
                    case 3:
                        // The name edit screen returns its value in the "name" extra.
                        tv_user_name.setText(data.getStringExtra("name"));
                        break;
                    case 100://区号
                        AreaCodeBean.ResultBean bean = (AreaCodeBean.ResultBean) data.getSerializableExtra("bean");
                        // The prefix is stored without a plus and shown with one, so "852" is
                        // displayed as "+852".
                        region = bean.getMobile_prefix();
                        String areaCode = bean.getMobile_prefix();
                        tvAreaCode.setText(String.format("+%s", areaCode));
                        break;
                }
                break;
        }
    }

    private void openQueryAddress() {

    }

    private void openUpdateNameActivity() {
        // The current trimmed name is passed in, and the edited value comes back through request
        // code 3.
        Intent intent = new Intent(this, MyUpdateUserNameActivity.class);
        mCurNickName = tv_user_name.getText().toString().trim();
        intent.putExtra("name", mCurNickName);
        startActivityForResult(intent, 3);
    }

    /**
     * 打开系统通讯录
     */
    private void openSystemPhotoView() {
        // Asks for READ_CONTACTS with request code 1; the contacts picker itself is started from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is granted, opens the phone picker with request code 1, handled by
        // onActivityResult case 1. A denial clears the name and phone fields, and an empty result
        // array only logs.
        switch (requestCode) {
            case 1:
                if (grantResults.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        tv_user_name.setText("");
                        et_photo_num.setText("");
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Log.e("TAG", "获取权限");
                }
        }
    }
}

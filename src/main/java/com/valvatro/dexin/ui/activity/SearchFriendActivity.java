/*
 * Add-friend screen with four tap targets: the search field opens a separate search screen, and
 * the account label opens the user's own QR code screen. The scan row launches a QR scanner, and
 * the contacts row opens the system phone-number picker, each after its permissions are granted. A
 * picked number is cleaned into mSelectPhone and sent through the base class's request cycle under
 * SEARCH_PHONE: doInBackground looks the number up, and onSuccess or onFailure handle the outcome.
 * A scanned code either opens a user lookup or a group join, or is offered as an external link.
 * When permissions are granted by the dialog, onRequestPermissionsResult repeats the launch that
 * onClick would have made.
 */
package com.valvatro.dexin.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.my.mo.MyQrCodeActivity;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.zxing.act.CaptureActivity;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.utils.CommonUtils;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.web.NormalWebViewFragment;

import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utilities.PromptPopupDialog;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;
    public static final int READ_CONTACTS = 0x1234;
    /**
     * Region code sent with every phone lookup; nothing in this class changes it.
     */
    private String region = "86";
    /**
     * Request code that ties request(), doInBackground, onSuccess and onFailure to the phone
     * lookup.
     */
    private static final int SEARCH_PHONE = 10;
    private DrawableTextView txt_my_second_account;
    private ConstraintLayout scan_layout, conver_layout;
    /**
     * Set in onActivityResult just before request(SEARCH_PHONE, ...) and read later by
     * doInBackground, so it must be assigned first.
     */
    private String mSelectPhone;
    /**
     * Permission request codes; each is matched in onRequestPermissionsResult to resume the
     * matching launch.
     */
    public static final int REQUEST_CONSTANT_PERMISSION = 290;
    public static final int REQUEST_CREAME_PERMISSION2 = 276;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("添加好友");

        initView();
    }

    private void initView() {

        search_edit = findViewById(R.id.search_edit);
        txt_my_second_account = findViewById(R.id.txt_my_second_account);
        scan_layout = findViewById(R.id.scan_layout);
        conver_layout = findViewById(R.id.conver_layout);

        search_edit.setOnClickListener(this);
        scan_layout.setOnClickListener(this);
        conver_layout.setOnClickListener(this);
        txt_my_second_account.setOnClickListener(this);

        // Mode 0 is private mode; a missing key yields "", so the label then shows only its
        // prefix.
        SharedPreferences sp = getSharedPreferences("config", 0);
        String miaoyinhao = sp.getString("miaoyinhao", "");
        txt_my_second_account.setText("我的安信号：" + miaoyinhao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search_edit:

                startActivity(new Intent(this, RealSearchFriendActivity.class));
                break;

            case R.id.scan_layout:

                // A true return starts the scanner at once; otherwise the launch is left to
                // onRequestPermissionsResult under the same code. Request code 291 is the code
                // onActivityResult checks for scan results.
                if (PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CREAME_PERMISSION2)) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 291);
                }
                break;

            case R.id.conver_layout:

                // All three permissions must be granted, because the result loop treats any single
                // denial as a refusal.
                if (PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CONSTANT_PERMISSION)) {
                    findPhoneContact();
                }

                break;

            case R.id.txt_my_second_account:

                startActivity(new Intent(this, MyQrCodeActivity.class));
                break;
        }
    }

    private void findPhoneContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The phone_v2 directory type makes the picker list phone-number rows, so the returned URI
        // points at one phone data row.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, READ_CONTACTS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or scanners are ignored, and a missing result intent ends handling.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;

            String phone_number = "";
            String contact_name = "";

            if (requestCode == READ_CONTACTS) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                Cursor phone = null;

                try {
                    // 获得联系人的名字
                    cursor.moveToFirst();
                    contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    // The picked row's _ID is used to re-query the phone table. The loop keeps the
                    // number from the last matching row, read from the data1 column.
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    // 根据选中数据行的ID取得其电话号码
                    phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = " + contactId, null, null);

                    while (phone.moveToNext()) {
                        phone_number = phone.getString(phone.getColumnIndex("data1"));
                    }

                } catch (Exception e) {
                    // Errors are only logged; the finally block still runs, so any number read
                    // before the failure is still searched.
                    e.printStackTrace();
                } finally {
                    // Only a non-empty number starts a lookup; for example "123 4567" becomes
                    // "1234567" before request(SEARCH_PHONE, true).
                    if (!TextUtils.isEmpty(phone_number)) {

                        mSelectPhone = phone_number.replace(" ", "");
                        request(SEARCH_PHONE, true);
                    }

                    // Both cursors are closed here on every path; either may be null if the
                    // failure came before it was assigned.
                    if (cursor != null)
                        cursor.close();

                    if (phone != null)
                        phone.close();
                }
            } else if (requestCode == 291) {

                // Without a network, scan results are dropped after a toast, because every branch
                // below needs the server or the web.
                if (!CommonUtils.isNetworkConnected(this)) {
                    NToast.shortToast(this, R.string.check_network);
                    return;
                }

                // 处理扫描结果
                String result = data.getStringExtra("barCode");
                // Text with "::" is split, e.g. "a::b" gives ["a", "b"]. The first part must
                // contain the expected host and either "user" or "group", and the second part is
                // the id handed on. A first part with the host but neither word does nothing.
                if (result.contains("::")) {
                    String[] strings = result.split("::");
                    if (strings.length > 1) {
                        if (strings[0].contains("http://qr.messenger.example")) {
                            if (strings[0].contains("user")) {
                                getUserInfoEnterDetail(strings[1]);
                            } else if (strings[0].contains("group")) {
                                joinGroupByScan(strings[1], this);
                            }
                        } else {
                            showMsg("二维码无法识别，请使用正确的二维码");

                        }
                    } else {
                        showMsg("二维码无法识别，请使用正确的二维码");
                    }
                } else {
                    // Text without "::" is only offered if it starts with "http" or "www";
                    // confirming the dialog opens it in NormalWebViewFragment.
                    if (result.startsWith("http") || result.startsWith("www")) {
                        PromptPopupDialog promptDialog = PromptPopupDialog.newInstance(this, "提示", "第三方网址，是否打开", "好的");
                        promptDialog.setLayoutRes(R.layout.rc_dialog_popup_prompt);
                        promptDialog.setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                            @Override
                            public void onPositiveButtonClicked() {
                                NormalWebViewFragment.show(SearchFriendActivity.this, result);
                            }
                        });
                        promptDialog.show();
                    } else {
                        showMsg("二维码无法识别，请使用正确的二维码");
                    }
                }
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SEARCH_PHONE:
                // Looks up the phone number set in onActivityResult; any other request code falls
                // through to the base implementation.
                return action.getUserInfoFromPhone(region, mSelectPhone);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);

        if (result == null)
            return;

        switch (requestCode) {
            case SEARCH_PHONE:
                GetUserInfoByPhoneResponse responses = (GetUserInfoByPhoneResponse) result;
                // Only a response code of 200 dismisses the loading dialog here. With a non-null
                // result it also opens UserDetailActivity, passing a Friend built from id,
                // nickname and the parsed portrait URI, with type 3.
                if (responses.getCode() == 200) {
                    LoadDialog.dismiss(mContext);
                    GetUserInfoByPhoneResponse.ResultEntity queryInfo = responses.getResult();
                    if (queryInfo != null) {
                        responses.getResult().getId();
                        Intent intent = new Intent(this, UserDetailActivity.class);
                        intent.putExtra("friend", new Friend(queryInfo.getId(), queryInfo.getNickname(), Uri.parse(queryInfo.getPortraitUri())));
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (requestCode == SEARCH_PHONE) {
            // States -200 and -400 go to the base failure handling; any other state is reported as
            // an unregistered user. The dialog is dismissed in both cases, and failures for other
            // request codes are not handled here at all.
            if (state == -200 || state == -400) {
                super.onFailure(requestCode, state, result);
            } else
                NToast.shortToast(mContext, "用户不存在或未注册");
            LoadDialog.dismiss(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any single denial makes the request count as refused; an empty grantResults array leaves
        // isGranted true.
        boolean isGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        // Granted scan or contacts permissions resume the same launch onClick makes; a refusal
        // shows the inherited permission dialog instead.
        if (requestCode == REQUEST_CREAME_PERMISSION2) {
            if (isGranted) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 291);
            } else {
                openPermissionDialog();
            }
        } else if (requestCode == REQUEST_CONSTANT_PERMISSION) {
            if (isGranted) {
                findPhoneContact();
            } else {
                openPermissionDialog();
            }
        }
    }
}

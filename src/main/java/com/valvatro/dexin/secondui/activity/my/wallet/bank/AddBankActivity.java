/*
 * Collects a cardholder name, a bank card number and, when the server requires it, an 18-character
 * ID number, then checks the card with the server and hands the result to SelectBankActivity. At
 * start an identity lookup sets status: status 2 shows the ID field and leaves the name editable,
 * while any other value fills the name from the server and locks it. Three text watchers recompute
 * whether the submit button is selected and clickable, and the card watcher also regroups the
 * digits into blocks of four separated by spaces. An event with code 20 closes the screen.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardBean;
import com.valvatro.dexin.secondui.bean.wallet.HaveIDCardBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    private EditText ids_user;
    private ClearEditText et_bank_card;
    private ClearEditText et_id_card;
    private Button ids_login;
    private RelativeLayout rl_id_card;

    /**
     * status is set from the identity lookup and stays 0 until that response arrives, so until
     * then the rules without the ID number apply.
     */
    private int status;
    /**
     * idCard is filled in submit only when status is 2, and only then is it copied into the data
     * passed on.
     */
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setTitle("添加银行卡");
        setOpenEventBus(true);
        ids_user = findViewById(R.id.ids_user);
        et_bank_card = findViewById(R.id.et_bank_card);
        et_id_card = findViewById(R.id.et_id_card);
        ids_login = findViewById(R.id.ids_login);
        rl_id_card = findViewById(R.id.rl_id_card);
        ids_login.setOnClickListener(this);
    }

    private void initData() {
        // Errors are ignored, so a failed lookup leaves status at 0 and the name field editable.
        HttpMethods.getInstance().haveidcard(new Subscriber<HaveIDCardBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HaveIDCardBean bean) {
                if (bean.getCode() == 200) {
                    status = bean.getData().getStatus();
                    // With status 2 the ID row is shown and the name stays editable; any other
                    // status hides the row and shows the returned real name greyed out.
                    if (bean.getData().getStatus() == 2) {
                        rl_id_card.setVisibility(View.VISIBLE);
                        ids_user.setClickable(true);
                        ids_user.requestFocus();
                    } else {
                        rl_id_card.setVisibility(View.GONE);
                        ids_user.setText(bean.getData().getInfo().getReal_name());
                        ids_user.setTextColor(getResources().getColor(R.color.c999999));
                        // Focusability, the key listener, clickability and the enabled state are
                        // all cleared, so the name cannot be changed by touch or keyboard.
                        ids_user.setFocusableInTouchMode(false);
                        ids_user.setFocusable(false);
                        ids_user.setKeyListener(null);
                        ids_user.setClickable(false);
                        ids_user.setEnabled(false);
                        et_bank_card.requestFocus();
                    }
                }
            }
        });
    }

    private void initListener() {
        et_bank_card.addTextChangedListener(new TextWatcher() {

            // This is per-watcher state: buffer carries the new text from onTextChanged to
            // afterTextChanged, konggeNumberB counts the spaces present before the edit, and
            // isChanged marks an edit that needs reformatting.
            private StringBuffer buffer = new StringBuffer();
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;

            private char[] tempChar;
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit is flagged only when the length changed and the new text has more than 3
                // characters. The nested pass caused by setText in afterTextChanged runs while
                // isChanged is still true, and every branch here leaves it false, so the
                // formatting does not recurse.
                onTextLength = s.length();
                buffer.append(s.toString());
                if (onTextLength != beforeTextLength) {
                    if (onTextLength > 3) {
                        if (isChanged) {
                            isChanged = false;
                            return;
                        }
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This clears the buffer left from the previous edit and counts the spaces that
                // exist before this edit, for the cursor adjustment later.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only edits flagged in onTextChanged get here, so the button state below is also
                // refreshed only for those edits.
                if (isChanged) {
                    location = et_bank_card.getSelectionEnd();
                    // This removes every space; index advances only past non-spaces, because a
                    // deletion shifts the next character into the current slot.
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // A space is inserted at indexes 4, 9, 14 and 19, giving blocks of four: 16
                    // digits become 1234 5678 9012 3456 with three spaces, and 19 digits get a
                    // fourth space at index 19. After an insert the index moves on to the shifted
                    // digit, so no position is split twice.
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right by the number of spaces this edit added. Typing 5
                    // after 1234 leaves the selection end at 5, the text becomes 1234 5 with one
                    // space against none before, so the cursor goes to 6. When spaces are lost,
                    // the cursor is not moved back and is only clamped below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires this watcher again while isChanged is still true;
                    // onTextChanged is what makes that nested pass do nothing.
                    et_bank_card.setText(str);
                    Selection.setSelection(et_bank_card.getText(), location);
                    isChanged = false;


                    // The button is enabled with more than 15 digits once spaces are removed and a
                    // non-blank name, plus an ID number of exactly 18 characters when status is 2.
                    if (status == 2) {
                        if (s.toString().replace(" ", "").length() > 15 && ids_user.getText().toString().trim().length() > 0 && et_id_card.getText().toString().length() == 18) {
                            ids_login.setSelected(true);
                            ids_login.setClickable(true);
                        } else {
                            ids_login.setSelected(false);
                            ids_login.setClickable(false);
                        }
                    } else {
                        if (s.toString().replace(" ", "").length() > 15 && ids_user.getText().toString().trim().length() > 0) {
                            ids_login.setSelected(true);
                            ids_login.setClickable(true);
                        } else {
                            ids_login.setSelected(false);
                            ids_login.setClickable(false);
                        }
                    }

                }
            }
        });

        et_id_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher requires the 18-character ID whatever the status; the ID row itself
                // is shown only when status is 2.
                if (et_bank_card.getText().toString().replace(" ", "").length() > 15 && ids_user.getText().toString().trim().length() > 0 && s.toString().length() == 18) {
                    ids_login.setSelected(true);
                    ids_login.setClickable(true);
                } else {
                    ids_login.setSelected(false);
                    ids_login.setClickable(false);
                }
            }
        });

        ids_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This applies the same rule as the card watcher, evaluated when the name changes,
                // including when the lookup fills the name in.
                if (status == 2) {
                    if (et_bank_card.getText().toString().replace(" ", "").length() > 15 && s.toString().trim().length() > 0 && et_id_card.getText().toString().length() == 18) {
                        ids_login.setSelected(true);
                        ids_login.setClickable(true);
                    } else {
                        ids_login.setSelected(false);
                        ids_login.setClickable(false);
                    }
                } else {
                    if (et_bank_card.getText().toString().replace(" ", "").length() > 15 && s.toString().trim().length() > 0) {
                        ids_login.setSelected(true);
                        ids_login.setClickable(true);
                    } else {
                        ids_login.setSelected(false);
                        ids_login.setClickable(false);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code 20 closes this screen; no other code is handled.
        if (msg.getMsgCode() == 20) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ids_login) {
            submit();
        }
    }

    private void submit() {
        // validate
        final String user = ids_user.getText().toString().trim();
        // Checks run in the order name, card number, then ID number, and stop with a toast at the
        // first one that fails.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(this, "请输入持卡人姓名..", Toast.LENGTH_SHORT).show();
            return;
        }

        // The spaces inserted by the formatter are stripped, so only the digits are sent.
        final String etBankCard = et_bank_card.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(etBankCard)) {
            Toast.makeText(this, "请输入银行卡号..", Toast.LENGTH_SHORT).show();
            return;
        }

        if (status == 2) {
            idCard = et_id_card.getText().toString();
            // Only emptiness and the length are checked here; the characters themselves are not
            // validated.
            if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
                Toast.makeText(this, "请输入合法的身份证号码..", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The loading dialog is dismissed in onCompleted or onError, whichever ends the request.
        LoadDialog.show(AddBankActivity.this);
        HttpMethods.getInstance().checkBankCard(etBankCard, new Subscriber<CheckBankCardBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AddBankActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AddBankActivity.this);
            }

            @Override
            public void onNext(CheckBankCardBean bean) {
                // On 200 the server's card data is completed with the local name, the digits and,
                // for status 2, the ID number, then passed with status to SelectBankActivity. A
                // 400 shows a toast, and any other code shows nothing.
                if (bean.getCode() == 200) {
                    CheckBankCardBean.DataBean data = bean.getData();
                    data.setReal_name(user);
                    data.setCard_num(etBankCard);
                    if (status == 2)
                        data.setId_card(idCard);
                    Intent intent = new Intent(AddBankActivity.this, SelectBankActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("bean", data);
                    startActivity(intent);
                } else if (bean.getCode() == 400) {
                    ToastHelper.showToast("您输入的卡号识别不了..", AddBankActivity.this);
                }
            }
        });
    }
}

/*
 * Runs phone-number registration: the user accepts the agreement, requests an SMS code, submits
 * it, and is then asked for a nickname. sendVerifyCode checks the agreement box and the phone
 * format, starts a 60-second countdown on the send button and asks TrStatic.getAdConfig() for a
 * code. submitRegister checks the fields and passes the code with event code 10005; doEvent starts
 * doRegister when an event with that code arrives. doRegister posts the account, caches the
 * returned UserInfo and opens the nickname dialog, which sends the nickname and then finishes the
 * activity.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.PhoneUtil;
import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;


import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Handles its own clicks through onClick and reacts to bus events through doEvent, which the base
 * DActivity routes here.
 */
public class RegisterActivity extends DActivity implements  View.OnClickListener {

    TextView loginView;
    Button sendCodeButton;
    public DialogPlus nicknameDialog;
    public CheckBox agreeCheckBox;

    String wxPayType = "WxPay";
    String aliPayType = "AliPay";
    String payType = "WxPay";
    String channel = "weiyou";

    // 声明参数
    Map paramMap = new HashMap();
    EditText telEditText;
    EditText passwordEditText;
    EditText codeEditText;
    EditText inviteCodeEditText;
    TextView payCodeView;
    Button registerButton;
    /**
     * Filled from the dialog's input only when the user confirms a nickname.
     */
    String nickname;
    /**
     * Kept so onDestroy can cancel a running countdown; stays null until the first code request
     * gets past the checks.
     */
    CountDownTimer cd;
    @Override
    public void doEvent(EventMessage event) {
        // 10005 is the same number registerWithCode passes with the code submission, so
        // registration only starts on that event.
        if ((event.getCode() == 10005)) {
            // 验证码校验通过后提交注册
            doRegister();
        }
        // Forwards every event, including 10005, to the base class after local handling.
        super.doEvent(event);
    }

    public void showNicknameDialog() {
        // The dialog cannot be dismissed by tapping outside and is centred (gravity 17), so the
        // user must either close it or confirm.
        nicknameDialog =  DialogPlus.newDialog(thisActivity)
                .setContentHolder(new ViewHolder(R.layout.login_add_nickname))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Closing skips the nickname but still finishes the screen, since the
                        // account already exists at this point.
                        if (view.getId() == R.id.dialog_close) {
                            dialog.dismiss();
                            finish();
                        } else if (view.getId() == R.id.dialog_sure) {
                            EditText characterEditText = findViewById(R.id.characterEditText);
                            // Concatenating with an empty string turns the Editable into a String,
                            // so an empty field gives an empty nickname rather than null.
                            nickname = characterEditText.getText() + "";
                            // A blank or whitespace-only nickname keeps the dialog open with a
                            // prompt and sends no request.
                            if (nickname.trim().length() == 0) {
                                TrStatic.showToast(RegisterActivity.this, "请输入昵称");
                                return;
                            }

                            // The nickname goes to /userinfo as a query parameter on a GET
                            // request.
                            RequestParams request = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/userinfo");

                            // 调用后台接口记录
                            request.addQueryStringParameter("nickname", nickname);
                            loading.show();
                            TrStatic.sendGetRequest(request, new TrStatic.XCallBack() {
                                @Override
                                public int hashCode() {
                                    TrStatic.logDebug("4");
                                    return super.hashCode();
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                    TrStatic.logDebug("5");
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    TrStatic.logDebug("3");
                                }

                                @Override
                                public void onSuccess(String result, int id) {
                                    // A response with id 1 is ignored and leaves the dialog open;
                                    // any other id is parsed as a UserInfo result.
                                    switch (id) {
                                        case 1:
                                            break;
                                        default:
                                            ResultBean b = JsonParser.parse(result, UserInfo.class);
                                            // 验证成功
                                            if (b.getTypeCode() == 1) {
                                                UserInfo userinfo = (UserInfo) b.getData();
                                                CacheUtil.putObject(thisActivity, "userinfo", userinfo);
                                                TrStatic.showToast(RegisterActivity.this, "起名成功");
                                            } else {
                                                TrStatic.showToast(RegisterActivity.this, b.getMsg());
                                            }
                                            // Runs on both success and failure, so a rejected
                                            // nickname still closes the dialog and the screen
                                            // after showing the server message.
                                            nicknameDialog.dismiss();
                                            finish();
                                            break;
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    TrStatic.logDebug("6");
                                    // onFinished hides the loading indicator that was shown just
                                    // before the request.
                                    loading.dismiss();
                                }
                            });
                        }
                    }
                })
                .setCancelable(false)
                .setContentBackgroundResource(R.drawable.login_radius)
                .setGravity(17)
                .setExpanded(false)
                .create();
        nicknameDialog.show();
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 closes the screen and what 0 reports a wrong code; other values only reach
            // the base handler.
            if (msg.what == 1) {
                finish();
            }

            if (msg.what == 0) {
                TrStatic.showToast("验证码有误");
            }
            super.handleMessage(msg);
        }
    };
    public void sendVerifyCode() {
        // Both checks return before the timer starts, so a rejected request leaves the button
        // usable.
        if (!agreeCheckBox.isChecked()) {
            TrStatic.showToast("请先勾选同意后再进行获取验证码");
            return;
        }

        if (!PhoneUtil.isMobileNumber(telEditText.getText().toString())) {
            TrStatic.showToast(this, "请输入正确的手机号");
            return;
        }



        // The timer runs 60000 ms with 1000 ms ticks. Integer division gives labels such as 59400
        // ms showing as "59s".
        cd = new SmsCountDownTimer(60000, 1000);
        cd.start();
        // The country code is fixed at 86, and the same value is used when submitting the code.
        requestSmsCode("86", telEditText.getText().toString());
    }

    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the end of the countdown makes the button clickable again and asks the user to
            // request a new code.
            sendCodeButton.setText("重新获取验证码");
            sendCodeButton.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so it stays blocked for the whole countdown.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    public void initAgreementText() {
        TextView textView = findTextView(R.id.txtName);

        // Character indexes into this text: 《用户协议》 occupies 6 to 11 and 《隐私政策》 occupies 13 to 18.
        // The span ranges 6–12 and 13–19 use exclusive ends, so any change to the text needs new
        // indexes.
        SpannableString spannableString = new SpannableString("已阅读并同意《用户协议》和《隐私政策》");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes 18 a dip size, so both links scale with screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle b = new Bundle();
                String haiwai = "";
                // The "/jgqq" suffix is added for the xiaomi channel only when channelType is 1, 3
                // or 7, and for the vivo channel with any channelType.
                if (TrStatic.channelType.equals("1") || TrStatic.channelType.equals("3") || TrStatic.channelType.equals("7")) {
                    if ("xiaomi".equals(TrStatic.getChannel())) {
                        haiwai = "/jgqq";
                    }
                }

                if ("vivo".equals(TrStatic.getChannel())) {
                    haiwai = "/jgqq";
                }

                // Agreement URL: apiBaseUrl + "/per/" + hash of channelType + optional suffix,
                // shown in NormalWebViewActivity under the agreement title.
                b.putString("webUrl", TrStatic.apiBaseUrl + "/per/" + HashUtil.hash(TrStatic.channelType) + haiwai);
                b.putString("title", "用户协议");
                i.putExtras(b);
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉ClickableSpan自带的下划线
                ds.setUnderlineText(false);
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle b = new Bundle();
                String haiwai = "";
                if (TrStatic.channelType.equals("1") || TrStatic.channelType.equals("3") || TrStatic.channelType.equals("7")) {
                    if ("xiaomi".equals(TrStatic.getChannel())) {
                        haiwai = "/jgqq";
                    }
                }
                if ("vivo".equals(TrStatic.getChannel())) {
                    haiwai = "/jgqq";
                }

                // Same rule as the agreement link, but with the "/pri/" path and the privacy
                // policy title.
                b.putString("webUrl", TrStatic.apiBaseUrl + "/pri/" + HashUtil.hash(TrStatic.channelType) + haiwai);
                b.putString("title", "隐私政策");
                i.putExtras(b);
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉ClickableSpan自带的下划线
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight stops a coloured box appearing on the tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    public void initViews() {
        // Fits content to system windows and tints the status bar with the main color before the
        // views are looked up.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main)
                .init();

        sendCodeButton = (Button) $(R.id.btn_djs);
        telEditText = (EditText) $(R.id.tel);
        passwordEditText = (EditText) $(R.id.password);
        codeEditText = (EditText) $(R.id.code);
        inviteCodeEditText = (EditText) $(R.id.yaoqingcode);
        payCodeView = (TextView) $(R.id.paycode);
        loginView = (TextView) $(R.id.login);

        // Channel type "6" hides the link to the login screen.
        if (TrStatic.channelType.equals("6")) {
            loginView.setVisibility(View.GONE);
        }

        registerButton = (Button) $(R.id.registerpost);
        registerButton.setTextColor(BaseApplication.themeColor);
        payCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on the pay code view are received but trigger nothing.
        if (v.getId() == R.id.paycode) {
        } else if (v.getId() == R.id.login) {
            goToLogin();
        } else if (v.getId() == R.id.btn_djs) {
            sendVerifyCode();
        } else if (v.getId() == R.id.registerpost) {
            submitRegister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // doEvent depends on bus events arriving, and the flag is set before Minit is called.
        hasEvenBus = true;
        Minit(this);
        initViews();

        // Assigned after initViews; both the send-code and register paths read it, and they only
        // run on later clicks.
        agreeCheckBox = findViewById(R.id.checkBox);
        initAgreementText();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrStatic.logDebug("销毁了");
        // cd is null when no code was ever requested, so this check is needed before cancel.
        if (cd != null) {
            cd.cancel();
        }
        // Releases the shared object that requestSmsCode and registerWithCode use for SMS
        // verification.
        TrStatic.getAdConfig().release();
    }

    public void goToLogin() {
        Intent i = new Intent();
        i.setClass(this, LoginActivity.class);
        startActivity(i);
        // Finishing keeps Back from returning to this registration screen after switching to
        // login.
        finish();
    }

    public void submitRegister() {
        // Only checks for blank fields; the password length rule is applied later in doRegister.
        if (!agreeCheckBox.isChecked()) {
            TrStatic.showToast("请先勾选同意后再进行注册");
            return;
        }

        if ("".equals(telEditText.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入手机号");
            return;
        }

        if ("".equals(passwordEditText.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入密码");
            return;
        }

        if ("".equals(codeEditText.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入验证码");
            return;
        }

        // Phone and code are sent untrimmed, even though the blank checks above use trimmed text.
        registerWithCode("86", telEditText.getText().toString(), codeEditText.getText().toString());
    }

    public void requestSmsCode(String country, String tel) {
        TrStatic.getAdConfig().getVerificationCode(country, tel);
    }

    public void doRegister() {
        RequestParams request = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/new_userinfo");
        request.addQueryStringParameter("tel", telEditText.getText().toString());
        String password = passwordEditText.getText().toString();
        // Accepts 5 to 17 characters: "abcd" (4) is rejected and "abcde" (5) passes. A rejected
        // password stops the request after the code has already been verified.
        if (password.length() > 4 && password.length() < 18) {
            // Only the password travels in the body, encrypted with TrStatic.encryptAes; phone and
            // invite code are query parameters.
            request.addBodyParameter("password", TrStatic.encryptAes(password));
        } else {
            TrStatic.showToast("密码长度需要大于4，小于18");
            return;
        }

        // The invite code is optional and is sent as an empty string when the field is blank.
        request.addQueryStringParameter("yaoqingcode", inviteCodeEditText.getText().toString());
        TrStatic.sendPostRequest(request, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                TrStatic.logDebug("4");
                return super.hashCode();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                TrStatic.logDebug("5");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.logDebug("3");
                TrStatic.showToast(RegisterActivity.this, "网络错误，注册失败");
            }

            @Override
            public void onSuccess(String result, int id) {
                ResultBean b = JsonParser.parse(result, UserInfo.class);
                // typeCode 1 means the account was created; any other value shows the server
                // message and stays on this screen.
                if (b.getTypeCode() == 1) {

                    UserInfo userinfo = (UserInfo) b.getData();
                    // The user is cached right away, before a nickname is chosen, so closing the
                    // dialog still leaves a stored user.
                    CacheUtil.putObject(thisActivity, "userinfo", userinfo);
                    TrStatic.showToast(RegisterActivity.this, "注册成功");
                    // The nickname dialog now owns the rest of the flow and finishes the activity
                    // itself.
                    showNicknameDialog();
                } else {
                    TrStatic.showToast(RegisterActivity.this, b.getMsg());
                }
            }

            @Override
            public void onFinished() {
                TrStatic.logDebug("6");
                // Hides the loading indicator on every outcome: success, error or cancel.
                loading.dismiss();
            }
        });
    }

    public void registerWithCode(String country, String tel, String code) {
        TrStatic.logDebug("错误了1");
        // The code check runs through the ad-config object, and 10005 is the event code doEvent
        // waits for before calling doRegister.
        TrStatic.getAdConfig().submitVerificationCode(country, tel, code, 10005);
    }
}

/*
 * Resets a forgotten password by phone. The user requests an SMS code, which starts a 60-second
 * button countdown, then submits phone, new password and code. submitForm checks the fields and
 * passes the code to submitVerificationCode with event code 10006. doEvent reacts to code 10006 by
 * posting the AES-encrypted new password to "/new_reRegister". On success it moves to
 * LoginActivity, and on failure it shows the server message.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.PhoneUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.EventMessage;
import com.gyf.immersionbar.ImmersionBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FogetpasswordActivity extends DActivity implements View.OnClickListener {
    Button countDownButton;
    EditText telEdit;
    EditText passwordEdit;
    EditText codeEdit;
    TextView loginButton;
    Button submitButton;
    String secretKey = "YOUR_SECRET_KEY";
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    CountDownTimer cd;

    @Override
    public void doEvent(EventMessage eventMessage) {
        // 10006 is the same code verifyCode passes with the submitted SMS code, so receiving it is
        // what triggers the password reset.
        if (eventMessage.getCode() == 10006) {
            resetPassword();
        }
        super.doEvent(eventMessage);
    }

    /**
     * Validates the number with PhoneUtil before the countdown starts, so an invalid number
     * neither disables the button nor sends a request.
     */
    public void sendVerifyCode() {
        String phoneNumber = telEdit.getText().toString();
        if (!PhoneUtil.isMobileNumber(phoneNumber)) {
            TrStatic.showToast(this,"请输入正确的手机号");
            return;
        }
        // 60000 ms in 1000 ms steps: the button shows the remaining seconds, and it accepts clicks
        // again when onFinish runs.
        cd = new FogetpasswordActivity.SmsCountDownTimer(60000, 1000);
        cd.start();
        requestVerifyCode("86", telEdit.getText().toString());
    }

    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main)
                .init();

        countDownButton = (Button) $(R.id.btn_djs);
        telEdit = (EditText) $(R.id.tel);
        passwordEdit = (EditText) $(R.id.password);
        codeEdit = (EditText) $(R.id.code);
        loginButton = (TextView) $(R.id.login);
        submitButton = (Button) $(R.id.submit);
        submitButton.setTextColor(BaseApplication.themeColor);

        countDownButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(FogetpasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    public void resetPassword() {
        // Unlike the login screen, this passes a full URL built from apiBaseUrl rather than a bare
        // path.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/new_reRegister");
        params.addQueryStringParameter("tel", telEdit.getText().toString());
        // The phone number travels as a query parameter. Only the password goes in the POST body,
        // encrypted with TrStatic.encryptAes.
        params.addBodyParameter("password", TrStatic.encryptAes(passwordEdit.getText().toString())); // 密码
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(final String jsonBody, int resultCode) {
                ResultBean<UserInfo> resultBean = JsonParser.parse(jsonBody, UserInfo.class);

                // Only typeCode 1 counts as success. Any other value leaves the user on this
                // screen with the server's msg shown in a dialog.
                if (resultBean.getTypeCode() == 1) {
                    TrStatic.showToast("密码修改成功,去登录");
                    Intent intent = new Intent();
                    intent.setClass(FogetpasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    TrStatic.showMessageDialog(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.logDebug("3");
                TrStatic.showToast("密码修改失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
                TrStatic.logDebug("5");
            }

            @Override
            public void onFinished() {
                TrStatic.logDebug("6");
            }

            @Override
            public int hashCode() {
                TrStatic.logDebug("4");
                return super.hashCode();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_djs) {
            sendVerifyCode();
        } else if (v.getId() == R.id.login) {
            goToLogin();
        } else if (v.getId() == R.id.submit) {
            submitForm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_forgetpassword);
        hasEvenBus = true;
        Minit(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the activity is destroyed.
        if (cd != null) {
            cd.cancel();
        }
    }

    public void requestVerifyCode(String areaCode, String phoneNumber) {
        TrStatic.getAdConfig().getVerificationCode(
                areaCode,
                phoneNumber
        );
    }


    public void submitForm() {
        String password = passwordEdit.getText().toString();
        // The accepted length is 5 to 17 characters: "abcd" (4) is rejected, and a 17-character
        // password passes. An empty password is also caught here.
        if (password.length() <= 4 || password.length() >= 18) {
            TrStatic.showToast("密码长度需要大于4，小于18");
            return;
        }

        if ("".equals(telEdit.getText().toString().trim())) {
            TrStatic.showToast(this,"请输入手机号");
            return;
        }


        if ("".equals(password)) {
            TrStatic.showToast(this,"请输入密码");
            return;
        }

        if ("".equals(codeEdit.getText().toString().trim())) {
            TrStatic.showToast(this,"请输入验证码");
            return;
        }
        // The area code "86" is fixed, as in sendVerifyCode.
        verifyCode("86", telEdit.getText().toString(), codeEdit.getText().toString());
    }

    public void verifyCode(String areaCode, String phoneNumber, String verifyCode) {
        TrStatic.getAdConfig().submitVerificationCode(
                areaCode,
                phoneNumber,
                verifyCode,
                10006
        );
    }


    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownButton.setText("重新获取验证码");
            countDownButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownButton.setClickable(false);
            // Integer division truncates, so 59999 ms shows "59s". Clicking is turned off on each
            // tick until onFinish turns it back on.
            countDownButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}

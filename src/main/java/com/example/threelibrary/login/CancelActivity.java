/*
 * Deletes the user's account after SMS verification of a phone number, with the same flow as the
 * bind screen. sendCode validates the number, runs a 60-second countdown and requests a code, and
 * submitCancel checks both fields and submits them with event code 10003. doEvent answers that
 * code by calling cancelAccount, which sends the event data and the current uuid to the
 * cancellation endpoint. On success it logs out, posts an event with code 10009 and closes the
 * page 200 ms later.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.PhoneUtil;
import com.example.threelibrary.util.TrStatic;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;
import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号页
 *
 */
public class CancelActivity extends DActivity implements View.OnClickListener {

	EditText telEdit, passwordEdit, codeEdit,inviteCodeEdit;
	TextView payCodeView;
	Button getCodeButton,submitButton;
	/**
	 * Holds the timer from the latest sendCode; onDestroy cancels it if set.
	 */
	CountDownTimer cd;
	private UserInfo userInfo;
	Map extras = new HashMap();
	String wxPayLabel = "WxPay", aliPayLabel = "AliPay";
	String wxPayKey = "WxPay";
	String appTag="weiyou";
	/**
	 * what 1 closes the page and what 0 shows a wrong-code toast; other values only reach super.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1){
				CancelActivity.this.finish();
			}
			if (msg.what==0){
				TrStatic.showToast(CancelActivity.this,"验证码有误");
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void doEvent(EventMessage msg){
		// 10003 matches the code that cancelWithCode passes, and the event data goes out as the
		// tel parameter.
		if(msg.getCode()==10003){
			cancelAccount(msg.getData().toString());
		}
		super.doEvent(msg);
	}

	/**
	 * Shows the seconds left with the button unclickable; for example, 30200 ms left shows "30s".
	 * onFinish re-enables it with a retry label.
	 */
	private class SmsCountDown extends CountDownTimer {
		public SmsCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			getCodeButton.setText("重新获取验证码");
			getCodeButton.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			getCodeButton.setText(millisUntilFinished / 1000 + "s");
		}
	}

	public void sendCode() {
		String mobileNum = telEdit.getText().toString();
		// An invalid number returns before the timer starts, leaving the button usable.
		if (!PhoneUtil.isMobileNumber(mobileNum)) {
			TrStatic.showToast(this, "请输入正确的手机号");
			return;
		}
		cd=new SmsCountDown(60000, 1000);
		cd.start();
		requestSmsCode("86", telEdit.getText().toString());
	}
	public void cancelAccount(String code){
		// The endpoint path is prefixed with TrStatic.apiBaseUrl here, while updateTel passes a
		// bare path.
		RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl+"/cancellation");
		params.addQueryStringParameter("tel",code);
		params.addQueryStringParameter("uuid",TrStatic.getCurrentUuid());
		TrStatic.sendGetRequest(params, new TrStatic.XCallBack(){
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TrStatic.logDebug("3");
			}

			@Override
			public void onSuccess(String result, int type) {
				ResultBean resultBean = JsonParser.parse(result, UserInfo.class);
				// typeCode 1 clears the local session through logout and posts code 10009 so other
				// screens can react. finish() is then delayed 200 ms on the xUtils task handler.
				// Other type codes change nothing here.
				if(resultBean.getTypeCode()==1){
					TrStatic.logout();
					TrStatic.showToast("注销成功");
					EventBus.getDefault().post(new EventMessage().setCode(10009));
					x.task().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					},200);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				TrStatic.logDebug("6");
				// The loading indicator is dismissed once the request has ended, whatever the
				// outcome.
				loading.dismiss();
			}

			@Override
			public int hashCode() {
				TrStatic.logDebug("4");
				return super.hashCode();
			}
		});
	}
	public void initViews() {
		getCodeButton = (Button) $(R.id.btn_djs);
		telEdit = (EditText) $(R.id.tel);
		passwordEdit = (EditText) $(R.id.password);
		codeEdit = (EditText) $(R.id.code);
		inviteCodeEdit = (EditText) $(R.id.yaoqingcode);
		payCodeView = (TextView) $(R.id.paycode);
		submitButton = (Button) $(R.id.registerpost);
		payCodeView.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	public void goToLogin(){
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, com.example.threelibrary.login.LoginActivity.class);
		this.startActivity(mainIntent);
		this.finish();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.paycode) {
		} else if (v.getId()==R.id.login){
			goToLogin();
		} else if (v.getId()==R.id.btn_djs){
			sendCode();
		} else if (v.getId()==R.id.registerpost){
			submitCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancle_llation);
		// hasEvenBus is set before Minit(this), so it is already true when Minit runs.
		hasEvenBus=true;
		titleBar="注销账号";
		Minit(this);
		initViews();
		// The cached user is read only after the views are set up.
		userInfo=CacheUtil.getObject(context, "userinfo",UserInfo.class);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		TrStatic.logDebug("销毁了");
		// cd stays null when no code was requested. Cancelling stops ticks that would update the
		// button after destruction.
		if (cd != null) {
			cd.cancel();
		}
		TrStatic.getAdConfig().release();
	}


	public void submitCancel() {

		// Both fields are checked trimmed for emptiness, and the phone format is left to sendCode.
		if ("".equals(telEdit.getText().toString().trim())) {
			TrStatic.showToast(this, "请输入手机号");
			return;
		}

		if ("".equals(codeEdit.getText().toString().trim())) {
			TrStatic.showToast(this, "请输入验证码");
			return;
		}

        cancelWithCode("86", telEdit.getText().toString(), codeEdit.getText()
                .toString());
	}

	public void requestSmsCode(String Zone, String Phone) {
		TrStatic.getAdConfig().getVerificationCode(Zone, Phone);
	}

	/**
	 * The event code 10003 ties this submission to the doEvent branch that calls cancelAccount.
	 */
	public void cancelWithCode(String Zone, String Phone, String Code) {
		TrStatic.getAdConfig().submitVerificationCode(Zone, Phone, Code, 10003);
	}
}

/*
 * Phone-number login screen with an agreement checkbox that must be ticked. login() refuses to run
 * until the box is ticked, then posts the phone number, the AES-encrypted password and the channel
 * type. A successful reply is cached under "userinfo", event 10004 is sent and the screen closes.
 * The agreement sentence carries two tappable spans that open the user agreement and privacy
 * policy pages in NormalWebViewActivity. An incoming event with code 10005 also calls login().
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LoginActivity extends DActivity implements View.OnClickListener {
	EditText telEdit;
	EditText passwordEdit;
	Button submitButton;

	public CheckBox agreeCheckBox;

	@Override
	public void doEvent(EventMessage event) {

		// Any event with code 10005 starts a login attempt, whatever its key, and still goes
		// through the checkbox check.
		if ((event.getCode().intValue() == 10005)
				) {
			login();
		}

		super.doEvent(event);
	}

	/**
	 * Finishes this screen after opening the password page, so going back does not return here.
	 */
	public void forget(View view) {
		Intent intent=new Intent();
		intent.setClass(this, FogetpasswordActivity.class);
		startActivity(intent);
		this.finish();

	}
	/**
	 * Character offsets into the sentence: 8 to 14 cover "《用户协议》" and 19 to 25 cover "《隐私政策》",
	 * counting the two spaces before each bracket. Changing the sentence means recomputing every
	 * setSpan range below.
	 */
	public void setupAgreementText()  {
		TextView txt = (TextView) this.findTextView(R.id.txtName);
		SpannableString spannableString = new SpannableString("已阅读并同意  《用户协议》  和  《隐私政策》");
		//设置前景色
		ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
		ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
		spannableString.setSpan(agreementColorSpan,8,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(privacyColorSpan,19,25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		//设置文字大小
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18,true);
		AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(18,true);
		spannableString.setSpan(sizeSpan, 8,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(sizeSpan2,19,25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent protocol=new Intent(thisActivity, NormalWebViewActivity.class);
				Bundle bundle=new Bundle();
				String over="";
				// The suffix "/jgqq" is added for channel types 1, 3 or 7 on the xiaomi channel,
				// and for any channel type on vivo. For example, on vivo the URL becomes
				// apiBaseUrl + "/per/" + hash + "/jgqq".
				if((TrStatic.channelType.equals("1")||
						TrStatic.channelType.equals("3")||
						TrStatic.channelType.equals("7"))&&
						"xiaomi".equals(TrStatic.getChannel()))
				{
					over="/jgqq";
				}

				else if(("vivo".equals(TrStatic.getChannel())))
				{
					over="/jgqq";
				}
				bundle.putString("webUrl", TrStatic.apiBaseUrl+"/per/"+HashUtil.hash(TrStatic.channelType)+over);
				bundle.putString("title", "用户协议");
				protocol.putExtras(bundle);
				startActivity(protocol);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// Drops the default link underline so that only the blue color and size mark the
				// span.
				ds.setUnderlineText(false);
			}
		};

		ClickableSpan clickableSpanb = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent protocol=new Intent(thisActivity, NormalWebViewActivity.class);
				Bundle bundle=new Bundle();
				String over="";
				// Uses the same suffix rule as the agreement link but the "/pri/" path, so the two
				// must be kept in step.
				if((TrStatic.channelType.equals("1")||
						TrStatic.channelType.equals("3")||
						TrStatic.channelType.equals("7"))&&
						"xiaomi".equals(TrStatic.getChannel()))
				{
					over="/jgqq";
				}

				else if(("vivo".equals(TrStatic.getChannel())))
				{
					over="/jgqq";
				}
				bundle.putString("webUrl",TrStatic.apiBaseUrl+"/pri/"+HashUtil.hash(TrStatic.channelType)+over);
				bundle.putString("title", "隐私政策");
				protocol.putExtras(bundle);
				startActivity(protocol);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};


		spannableString.setSpan(clickableSpan, 8,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(clickableSpanb, 19,25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


		// A transparent highlight stops a colored flash on tap. LinkMovementMethod is needed for
		// the ClickableSpans to receive clicks at all.
		txt.setHighlightColor(0);
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		txt.setText(spannableString);
	}

	public void initViews() {
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main).init();
		telEdit=(EditText)this.$(R.id.tel);
		passwordEdit=(EditText)this.$(R.id.password);
		submitButton=(Button)this.$(R.id.submit);
		submitButton.setTextColor(BaseApplication.themeColor);

		submitButton.setOnClickListener(this);
	}
	public void login() {
		// agreeCheckBox is assigned in onCreate after initViews, so login() must not run before
		// onCreate finishes.
		if(!agreeCheckBox.isChecked())
		{
			TrStatic.showToast("请先勾选同意后再进行登录");
			return;

		}

		loading.show();
		RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl+"/new_tellogin");
		params.addQueryStringParameter("tel", telEdit.getText().toString());
		// The password goes in the body after AES encryption. The phone number and channel type go
		// in the query string.
		params.addBodyParameter("password", TrStatic.encryptAes(passwordEdit.getText().toString()));
		params.addQueryStringParameter("app", TrStatic.channelType);
		TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				TrStatic.showMessageDialog("登录失败");
				Log.e("错误了",arg0.toString());
				TrStatic.logDebug("3");
			}

			@Override
			public void onFinished() {
				TrStatic.logDebug("6");
				loading.dismiss();
			}

			@Override
			public void onSuccess(String result, int typeCode) {
				// The reply is handled only when the callback's code is 2. After that, the parsed
				// type code 1 marks a successful login.
				if(typeCode==2) {
					ResultBean resultBean = JsonParser.parse(result, UserInfo.class);
					if (resultBean.getTypeCode() == 1) {
						UserInfo userInfo = (UserInfo) resultBean.getData();
						CacheUtil.putObject(thisActivity, "userinfo", userInfo);
						TrStatic.showToast(thisActivity, "登录成功");
						// Event 10004 is sent before finish() so that listeners learn of the login
						// while the user is already cached.
						sendEvent(10004);
						finish();
					}
					else{
						TrStatic.showMessageDialog(resultBean.getMsg());
					}
				}}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.submit)
		{
			login();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		hasEvenBus = true;
		Minit(this);
		initViews();

		agreeCheckBox=(CheckBox) this.findViewById(R.id.checkBox);
		setupAgreementText();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("登录");

	}


	/**
	 * Like forget, this finishes the login screen after starting the register screen.
	 */
	public void register(View view) {
		Intent intent=new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
		this.finish();
	}

}

/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, avatar and the first
 * entry of TrStatic's cun list. Views are filled from the UserInfo cached under "userinfo".
 * Tapping the header opens an image picker; the picked image is uploaded straight away and only
 * the key it returns is kept. Pressing send submits every field in one GET request. A successful
 * submit rewrites the cache, posts an EventMessage built from "myinfoChange" and closes the
 * screen, and an incoming event with code 10005 and that key makes refreshViews re-read the cache.
 */
package com.example.threelibrary.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.CameraOptions;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import upload.UploadManager;

public class InfoActivity extends DActivity implements View.OnClickListener{
	private ImageView headerImage;
	private TextView birthdayText;
	private TextView nicknameText;
	private Spinner genderSpinner;
	private ViewGroup sendContainer;
	private SuperTextView myCunView;

	private UploadManager uploadManager;
	private String externalDirPath;
	private String tempImagePath;
	private String selectedImagePath;
	/**
	 * Starts empty so that submitInfo leaves out the avatar parameter until an upload has
	 * succeeded on this screen.
	 */
	private String avatarKey = "";
	private String avatarUrl;
	private TextView birthdayView;
	private UserInfo currentUserInfo;


	/**
	 * These static accessors take the activity so that the anonymous upload and date callbacks can
	 * read and write its private fields.
	 */
	static TextView getBirthdayText(InfoActivity activity) {
		return activity.birthdayText;
	}

	static ImageView getHeaderImage(InfoActivity activity) {
		return activity.headerImage;
	}

	static String getAvatarUrl(InfoActivity activity) {
		return activity.avatarUrl;
	}

	static void setAvatarKey(InfoActivity activity, String key) {
		activity.avatarKey = key;
	}

	static void setAvatarUrl(InfoActivity activity, String url) {
		activity.avatarUrl = url;
	}

	/**
	 * Keys with the "s" prefix carry the camera prompt texts and the others carry the album prompt
	 * texts; both sets go to TrStatic.openImagePicker together.
	 */
	private void showPermissionDialog() {
		CameraOptions options = new CameraOptions();
		options.put("title", "打开相册提醒");
		options.put("content",
				"修改头像，需要使用你的相册功能才能选择头像，你可以自主选择打开相册权限");
		options.put("confirmStr", "继续操作");
		options.put("cancelStr", "暂不使用");
		options.put("stitle", "打开相机的提醒");
		options.put("scontent",
				"使用相机拍照上传头像，需要使用相机权限,你可以自主选择打开相关权限");
		options.put("sconfirmStr", "继续操作");
		options.put("scancelStr", "暂不使用");
		TrStatic.openImagePicker(thisActivity, Boolean.TRUE, options);
	}

	@Override
	public void doEvent(EventMessage event) {

		// Both the code and the key must match, so other 10005 events only reach super.doEvent.
		if (event.getCode().intValue() == 10005
				&& "myinfoChange".equals(event.getKey())
				) {
			refreshViews();
		}
		super.doEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 188 with RESULT_OK is handled here; every result, handled or not, is
		// still passed to super at the end.
		if (requestCode == 188 && resultCode == RESULT_OK) {
			ArrayList<String> selectList = TrStatic.getSelectedImagePaths( data);
			if (selectList.size() <= 0){
				TrStatic.showToast("头像选择错误");
				return;
			}
			// Only the first picked image is used, even if the picker returned several.
			selectedImagePath = selectList.get(0);
			loading.show();
			// The upload key comes from the channel type plus an "h" tag, so each avatar upload
			// gets its own name.
			String keyname = TrStatic.buildUniqueId(TrStatic.channelType, "h");
			uploadManager.upload(selectedImagePath, keyname,
					new UploadManager.UploadCompletionHandler() {

						@Override
						public void onComplete(String key, UploadManager.UploadResponse response,
								JSONObject json) {
							// On success the returned key is stored for the next submit and turned
							// into an absolute URL to redraw the header; nothing is sent to the
							// profile API until send is pressed.
							if(response.isSuccess()){
								setAvatarKey(InfoActivity.this, json.optString("key"));
								setAvatarUrl(InfoActivity.this, TrStatic.toAbsoluteUrl(json.optString("key")));
								TrStatic.loadImageDefault(
										getHeaderImage(InfoActivity.this),
										getAvatarUrl(InfoActivity.this));
								loading.dismiss();
							}
							else{
								Log.i("qiniu", "Upload Success");
								loading.dismiss();
								TrStatic.showToast("头像上传错误");
							}
						}
					}, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(v.getId() == R.id.daySelect){

			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				    // DatePicker months are zero-based, so a picked date with monthOfYear 1 and
				    // day 2 in 1990 is shown as "1990-2-2".
				    getBirthdayText(InfoActivity.this).setText(year+"-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			};

			// The picker opens at 2 February 1990 because the month argument 1 is zero-based.
			DatePickerDialog dialog = new DatePickerDialog(this, 0,listener,1990, 1, 2);

			dialog.show();
		}
		else if(v.getId() == R.id.nickname) {
		}
		else if(v.getId() == R.id.send) {
			submitInfo();
		}
		else if(v.getId() == R.id.header){
			showPermissionDialog();
		}

		else if(v.getId() == R.id.my_cun) {
			// Opening the province screen is gated on checkLogin(true).
			if (TrStatic.checkLogin(true)) {
				ActivityNavigator.openProvince(null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_info);
		hasEvenBus = true;
		Minit(this);
		initViews();


		// uploadManager and the temp paths are set only in the else branch, so the avatar upload
		// in onActivityResult relies on this check having passed.
		if (TrStatic.isDisabledFeature()) {
			TrStatic.showToast(
				"你的手机版本低于android5.0"
					+ "，将不能更新头像");
		} else {
			externalDirPath = Environment.getExternalStorageDirectory().getPath();
			tempImagePath = externalDirPath + "/temp.png";
			uploadManager = TrStatic.newLoaderConfig();
		}
		// refreshViews needs the views found by initViews, so it must run after it.
		refreshViews();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Answers the camera callback by reopening the same picker dialog, and returns true.
	 */
	@Override
	public boolean openCameraCallBack(String imgfile) {
		showPermissionDialog();

		return true;
	}



	/**
	 * Sends the form as query parameters on a GET to "/userinfo". The uuid falls back to "-1" when
	 * no user is cached.
	 */
	public void submitInfo() {
		RequestParams params = TrStatic.buildRequestParams("/userinfo");
		params.addQueryStringParameter("uuid", getLocalUuid());
		params.addQueryStringParameter("nickname", nicknameText.getText().toString());
		// Gender is sent as the spinner position, which matches refreshViews using getSex()
		// directly as the selection index.
		params.addQueryStringParameter("sex", "" + genderSpinner.getSelectedItemPosition());
		params.addQueryStringParameter("birthday", "" + birthdayText.getText());
		if (!avatarKey.isEmpty()) {
			params.addQueryStringParameter("avatar", avatarKey);
		}
		loading.show();
		TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
			@Override
			public int hashCode() {
				TrStatic.logDebug("4");
				return super.hashCode();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				TrStatic.logDebug("5");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				TrStatic.logDebug("3");
				TrStatic.showToast("修改失败");
			}

			@Override
			public void onFinished() {
				TrStatic.logDebug("6");
				loading.dismiss();
			}

			@Override
			public void onSuccess(String result, int code) {
				ResultBean resultBean = JsonParser.parse(result,
						UserInfo.class);
				// Only type code 1 counts as success. Any other code shows the server's message
				// and keeps the screen open for another try.
				if (resultBean.getTypeCode() == 1) {
					EventMessage msg = new EventMessage("myinfoChange");
					EventBus.getDefault().post(msg);
					UserInfo userInfo = (UserInfo) resultBean.getData();
					CacheUtil.putObject(thisActivity, "userinfo",
							userInfo);
					TrStatic.showToast(thisActivity, "修改成功");
					finish();
				} else {
					TrStatic.showMessageDialog(resultBean.getMsg());
				}
			}

		});
	}

	/**
	 * Returns "-1" both when no UserInfo is cached and when the cached one has a null uuid.
	 */
	public String getLocalUuid() {
		String uuid = "-1";
		UserInfo userinfo = CacheUtil.getObject(
				thisActivity, "userinfo", UserInfo.class);
		if (userinfo != null) {
			uuid = userinfo.getUuid() != null
					? userinfo.getUuid()
					: "-1";
		}
		return uuid;
	}

	/**
	 * Reads the cached UserInfo again each time it is called, so edits saved by submitInfo or
	 * reported by events are picked up. An empty nickname is shown as blank text.
	 */
	public void refreshViews() {
		currentUserInfo = CacheUtil.getObject(this,
				"userinfo", UserInfo.class);
		if (currentUserInfo.getNickname().isEmpty()) {
			nicknameText.setText("");
		} else {
			nicknameText.setText(currentUserInfo.getNickname());
		}
		genderSpinner.setSelection(currentUserInfo.getSex());
		birthdayText.setText(currentUserInfo.getBirthday());
		TrStatic.loadImageDefault(headerImage, currentUserInfo.getAvatar());
		// The right-hand text of the cun row shows the name of the first list entry, and only when
		// the list exists and is non-empty.
		if (TrStatic.getCunList() != null) {
			if (TrStatic.getCunList().size() > 0) {
				myCunView.setRightString(((SuperBean) TrStatic.getCunList().get(0)).getName());
			}

		}

	}

	/**
	 * Finds every view and sets this activity as the click listener for each of them; this must
	 * run before refreshViews or submitInfo touch the fields.
	 */
	public void initViews() {
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main).init();
		birthdayText = (TextView) findViewById(R.id.daySelect);
		birthdayView = (TextView) findViewById(R.id.birthday);
		nicknameText = (TextView) findViewById(R.id.nickname);
		genderSpinner = (Spinner) findViewById(R.id.sp);
		sendContainer = (ViewGroup) findViewById(R.id.send);
		headerImage = (ImageView) findViewById(R.id.header);
		myCunView = (SuperTextView) findViewById(R.id.my_cun);

		birthdayText.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		sendContainer.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		myCunView.setOnClickListener(this);

	}
}

/*
 * Lets the user pick one of three reading modes, kept in the cache under CacheKey_Read_Type: 3002
 * for read_select, 3001 for read_direct and no entry for read_no. onCreate highlights the stored
 * option and wires each row so a tap clears all three, checks and colors the chosen one, then
 * updates the cache. notifySettingChanged then posts event 10024 and sends the cached value to the
 * insertReadSetting endpoint. Separate listeners on the click_long view and on two rows' center
 * text open demo videos.
 */
package com.example.threelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ReadSettingActivity extends DActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_setting);
		Minit(this);
		// The isEmpty checks run first, so equals is never called on a null type; a null, empty or
		// unrecognized value falls through to read_no.
		String type = TrStatic.getCacheValue("CacheKey_Read_Type");
		if(!StringUtils.isEmpty(type)&&type.equals("3002")){
			findSuperTextView(R.id.read_select).setCbChecked(true);
			findSuperTextView(R.id.read_select).setBackgroundResource(R.color.title_layout_bg_20);
		}else if(!StringUtils.isEmpty(type)&&type.equals("3001")){
			findSuperTextView(R.id.read_direct).setCbChecked(true);
			findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.title_layout_bg_20);
		}else{
			findSuperTextView(R.id.read_no).setCbChecked(true);
			findSuperTextView(R.id.read_no).setBackgroundResource(R.color.title_layout_bg_20);
		}
		// Each of these three listeners opens BigVideoActivity with a fixed demo video under
		// the "videoUrl" extra.
		findViewById(R.id.click_long).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// 点击播放
				Intent i = new Intent();
				i.setClass(thisActivity, BigVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/\u957f\u6309\u6717\u8bfb.mp4");
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// This listener sits on the center text view only, apart from the row listener set further
		// down that changes the selection.
		findSuperTextView(R.id.read_select).getCenterTextView().setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// 点击播放
				Intent i = new Intent();
				i.setClass(thisActivity, BigVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/\u70b9\u51fb\u9009\u4e2d\u6717\u8bfb.mp4");
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		findSuperTextView(R.id.read_direct).getCenterTextView().setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// 点击播放
				Intent i = new Intent();
				i.setClass(thisActivity, BigVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/\u70b9\u51fb\u76f4\u63a5\u6717\u8bfb.mp4");
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// With the checkbox not clickable on its own, the checked state changes only through the
		// row listener below.
		findSuperTextView(R.id.read_select).setCbClickable(false);
		findSuperTextView(R.id.read_select).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// resetReadOptions has to run before the new option is checked, or the earlier
				// choice would stay checked and highlighted too.
				resetReadOptions();
				findSuperTextView(R.id.read_select).setCbChecked(true);
				TrStatic.saveObjectCache("CacheKey_Read_Type", 3002);
				findSuperTextView(R.id.read_select).setBackgroundResource(R.color.title_layout_bg_20);
				notifySettingChanged();
			}});
		
		findSuperTextView(R.id.read_direct).setCbClickable(false);
		findSuperTextView(R.id.read_direct).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				resetReadOptions();
				findSuperTextView(R.id.read_direct).setCbChecked(true);
				TrStatic.saveObjectCache("CacheKey_Read_Type", 3001);
				findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.title_layout_bg_20);
				notifySettingChanged();
			}});
		
		findSuperTextView(R.id.read_no).setCbClickable(false);
		findSuperTextView(R.id.read_no).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				resetReadOptions();
				findSuperTextView(R.id.read_no).setCbChecked(true);
				// Removing the key, rather than saving a value, is how read_no is stored, and it
				// is what onCreate falls back to on the next visit.
				TrStatic.removeCacheData("CacheKey_Read_Type");
				findSuperTextView(R.id.read_no).setBackgroundResource(R.color.title_layout_bg_20);
				notifySettingChanged();
			}});
		
	}
	
	public void notifySettingChanged(){
		// 通知阅读设置已变更
		sendEvent(10024, null);
		// saveReadSetting reads the cache, so it relies on the click handler having updated
		// CacheKey_Read_Type before notifySettingChanged is called.
		saveReadSetting();
	}
 
	public void saveReadSetting(){
		RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/insertReadSetting");
		// After read_no the key is gone, so readType carries whatever getCacheValue returns for a
		// missing key.
		params.addBodyParameter("readType", TrStatic.getCacheValue("CacheKey_Read_Type"));
		// All four callbacks are empty, so success, errors and cancellation all leave the screen
		// as it is.
		TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {

			@Override
			public void onSuccess(String responseString, int statusCode) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * Clears the check and highlight on all three rows; each caller then marks only the chosen
	 * one.
	 */
	public void resetReadOptions(){
		findSuperTextView(R.id.read_select).setCbChecked(false);
		findSuperTextView(R.id.read_direct).setCbChecked(false);
		findSuperTextView(R.id.read_no).setCbChecked(false);
		findSuperTextView(R.id.read_select).setBackgroundResource(R.color.transparent);
		findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.transparent);
		findSuperTextView(R.id.read_no).setBackgroundResource(R.color.transparent);
	}
	
 
}

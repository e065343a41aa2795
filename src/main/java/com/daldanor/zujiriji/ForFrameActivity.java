/*
 * Hosts exactly one fragment, picked by the integer "Frame_Key" in the launch bundle, inside
 * fragment_container. The toolbar is shown only when the bundle has a title and no showFrameTitle
 * entry. Keys not matched here go to getForFragment, and if that also gives nothing a toast is
 * shown and no fragment is added. The launch bundle, with mId and frame written back, becomes the
 * fragment's arguments.
 */
package com.daldanor.zujiriji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.circle.GcwDamaCollectQuanziFragment;
import com.example.threelibrary.circle.GcwDamaQuanziFragment;
import com.example.threelibrary.circle.KanxiQuanziFragment;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.circle.ZhoubianQuanziFragment;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtils;
import com.daldanor.zujiriji.tabmain.UserFragment;

public class ForFrameActivity  extends DActivity {

	public String mId=null;
	@Override
	public void dobusiness(Context mContext, int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.example.threelibrary.R.layout.activity_for_frame);
		Minit(this);
		getResources();
		hasEvenBus = true;
		// Without a launch bundle nothing is added and the screen stays empty.
		if(paramBundle !=null){
			if(paramBundle.getString("showFrameTitle")==null && paramBundle.getString("title") !=null){
				findViewById(com.example.threelibrary.R.id.toolbar).setVisibility(View.VISIBLE);
				TrStatic.setupToolbar(this, com.example.threelibrary.R.id.toolbar, true, paramBundle.getString("title"));
			}
			// getInt yields 0 when the key is absent, which matches none of the keys below and
			// falls through to getForFragment.
			int target = paramBundle.getInt("Frame_Key");
			mId =paramBundle.getString("mId");
			paramBundle.putString("mId",mId);
			// The fragment receives the selected key under "frame" in its arguments.
			paramBundle.putInt("frame",target);


			Fragment fragment =null;
			// These checks are independent ifs rather than else-ifs; the keys are all distinct, so
			// at most one of them assigns a fragment.
			if(2004== target){
				fragment = new SquareFragment();
			}
			if(2005 == target){
				fragment =new QuanziFragment();
			}
			if(2003 == target){
				fragment =new UserFragment();
			}
			if(200501 == target){
				fragment = new ZhoubianQuanziFragment();
			}
			if(200504 == target){
				fragment = new GcwDamaCollectQuanziFragment();
			}
			if(2010 == target){
				fragment = new PhotosListFragment();
				// Without an mId the albumMId sent (the feed's album link) is kept; otherwise
				// albumMId takes mId's value.
				if(StringUtils.isNotEmpty(paramBundle.getString("mId"))==false){
					paramBundle.putString("albumMId",paramBundle.getString("albumMId"));
				}else{
					paramBundle.putString("albumMId",paramBundle.getString("mId"));
				}

			}

			// Frames 2013 (visitor categories) and 2014 (visitors to me) named visitor pages that
			// this version of the app does not have; they get the missing-page toast below.
			if(2009 == target){
				fragment = new PhotoCategoryWrapFragment();
			}
			if(200502 == target){
				fragment = new KanxiQuanziFragment();
			}
			if(200503 == target){
				fragment = new GcwDamaQuanziFragment();
			}
			//未匹配到时由 getForFragment 提供
			if(fragment == null) {
				fragment = getForFragment(target, paramBundle);
			}
			if(fragment ==null){
				TrStatic.showToast("缺少页面，请联系管理员");
				return ;
			}
			// The fragment gets the whole launch bundle, so title, mId, frame and albumMId all
			// reach it.
			fragment.setArguments(paramBundle);
			getSupportFragmentManager().beginTransaction()
					.add(com.example.threelibrary.R.id.fragment_container,fragment)
					.commit();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

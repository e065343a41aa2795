package com.example.threelibrary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.ReadSettingActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

/**
 * General settings (frame 2029, "通用设置"): the read-aloud row shows the chosen way of reading
 * text aloud and opens ReadSettingActivity to change it.
 */
public class UserSettingFragment extends DLazyFragment {

    @Override
    protected void loadData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_setting);
        super.loadData(savedInstanceState);
        findView(R.id.read_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ReadSettingActivity.class);
                startActivity(intent);
            }
        });
        showReadType();
    }

    /** The stored read type as ReadSettingActivity keeps it: 3001 direct, 3002 select, else none. */
    public void showReadType() {
        if (getRootView() == null) {
            return;
        }
        String type = TrStatic.getCacheValue("CacheKey_Read_Type");
        int label = R.string.lbl_read_no;
        if ("3001".equals(type)) {
            label = R.string.lbl_read_direct;
        } else if ("3002".equals(type)) {
            label = R.string.lbl_read_select;
        }
        findTextView(R.id.read_setting_value).setText(label);
    }

    @Override
    public void handleEvent(EventMessage eventMessage) {
        // ReadSettingActivity posts 10024 when the read type changes.
        if (eventMessage.getCode() != null && eventMessage.getCode() == 10024) {
            showReadType();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        showReadType();
    }
}

/*
 * The screen reuses the mail-compose layout, hides every part but the text field, and relabels
 * that field as a name input. The submit button first runs the login check, then addFolder.
 * addFolder validates the name, blocks duplicate sends with the submitting flag and posts name and
 * fun. On success it calls refreshFolderPopup before finish, while this activity is still on the
 * stack. The walk then skips this activity and reaches the screen below.
 */
package com.example.threelibrary.add;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.Stack;

/**
 * Creates a folder (a song sheet) of the signed-in user: the name typed here goes to /addFolder
 * with the extra fun (the kind of folder, 4 = songs). Opened from FolderPopup's add button; on
 * success the popup of the screen below reloads its list, so the new folder shows there.
 */
public class AddFolderActivity extends DActivity {

    private EditText nameEdit;
    /**
     * Set just before the request and cleared in onFinished, so taps made while a request is
     * running are ignored.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_mail);
        Minit(this, false);
        // fun falls back to 4 both when there is no bundle and when the bundle lacks the key.
        if (paramBundle != null) {
            fun = paramBundle.getInt("fun", 4);
        } else {
            fun = 4;
        }
        findTextView(R.id.title, "新建歌单");
        findTextView(R.id.submit, "完成");
        // Only the name field of the compose layout is used here.
        $(R.id.publish_circle_grid).setVisibility(View.GONE);
        ((View) $(R.id.photo).getParent()).setVisibility(View.GONE);
        $(R.id.publish_tag_layout).setVisibility(View.GONE);
        $(R.id.publish_sync_album_layout).setVisibility(View.GONE);
        nameEdit = $(R.id.publish_circle_edit);
        nameEdit.setHint("歌单名称");
        nameEdit.setSingleLine(true);
        $(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.checkLogin(true)) {
                    addFolder();
                }
            }
        });
    }

    private void addFolder() {
        // Trimmed first, so a name of only spaces counts as empty and sends nothing.
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            TrStatic.showToast("请输入名称");
            return;
        }
        // Checked after validation, so an empty name still shows its toast during a pending
        // request.
        if (submitting) {
            return;
        }
        submitting = true;
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/addFolder");
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("fun", "" + fun);
        TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean resultBean = JsonParser.parse(result, SuperBean.class);
                // Only typeCode 1 closes the screen; any other code shows the server's message and
                // keeps the typed name for another try.
                if (resultBean.getTypeCode() == 1) {
                    TrStatic.showToast("创建成功");
                    // Must run before finish(); the stack walk below expects this activity to
                    // still be listed so it can skip it.
                    refreshFolderPopup();
                    finish();
                } else {
                    TrStatic.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("创建失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This is the only place the flag returns to false, which re-enables submit.
                submitting = false;
            }
        });
    }

    /** The screen below this one reloads the folders of its open FolderPopup. */
    private void refreshFolderPopup() {
        // Walked from the top of the stack down, so the nearest screen is found first.
        Stack stack = ActivityStackManager.getInstance().getActivityStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Object activity = stack.get(i);
            // Only the first DActivity other than this one is considered. Example: stack [Main,
            // Player, AddFolder] skips index 2 and stops at Player. The walk returns there even if
            // Player's popup is closed, so deeper screens are never reloaded.
            if (activity != this && activity instanceof DActivity) {
                DActivity below = (DActivity) activity;
                if (below.folderPopup != null && below.folderPopup.isShow()) {
                    // Reloads only when that screen's popup exists and is showing.
                    below.getFolderList();
                }
                return;
            }
        }
    }
}

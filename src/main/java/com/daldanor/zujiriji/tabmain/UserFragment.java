/*
 * Drives the "mine" tab: it shows the current user's name and avatar, wires the menu rows to their
 * screens, dialogs and web pages, and marks the update row when a new version exists. loadData
 * sets the user layout, calls initViews, then picks the logged-in or logged-out header;
 * onResumeLazy makes that choice again on each lazy resume. When logged in, loadUserInfo fetches
 * the profile, caches it and sends what=1 to refreshHandler, which calls refreshUserViews. Logout
 * and cancel events reset userInfo to an empty object and redraw. The recommendation switch is
 * stored as a cache key that exists only while the switch is off.
 */
package com.daldanor.zujiriji.tabmain;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import com.allen.library.SuperTextView;
import com.example.JustWebViewActivity;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.EmptyRecommendActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.collect.CollectActivity;
import com.example.threelibrary.down.Mp3DownActivity;
import com.example.threelibrary.down.VideoDownActivity;
import com.example.threelibrary.history.Mp3HistoryActivity;
import com.example.threelibrary.history.VideoHistoryActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.login.SettingActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UpdateBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.model.ShareInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;


import com.allenliu.versionchecklib.core.http.HttpHeaders;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;

/**
 * 我的fragment页面
 *
 */
public class UserFragment extends DLazyFragment {


    private SuperTextView recommendItem;
    private SuperTextView settingItem;
    private SuperTextView feedbackItem;
    private SuperTextView videoHistoryItem;
    private SuperTextView mp3HistoryItem;
    private SuperTextView mp3DownItem;
    private SuperTextView videoDownItem;
    private SuperTextView shareItem;
    private SuperTextView collectItem;
    private SuperTextView updateItem;
    private SuperTextView userAgreementItem;
    private SuperTextView privacyItem;
    private SuperTextView spaceItem;
    private SuperTextView generalSettingItem;
    private int clickCount = 0;
    private SuperTextView reputationItem;
    private SuperTextView recommendSwitch;
    private LinearLayout unloginLayout;
    private TextView nicknameView;
    private TextView loginHintView;
    private CircleImageView avatarView;
    private int retryCount = 0;
    /**
     * Starts as an empty UserInfo so refreshUserViews can run before any profile has loaded. It is
     * replaced by the fetched profile, or by a fresh empty object on logout and cancel events.
     */
    private UserInfo userInfo = new UserInfo();
    private LinearLayout loginLayout;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. loadUserInfo sends what=1 here, so the name and avatar redraw runs
     * later on that looper rather than inside the network callback. Other what values are ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshUserViews();
            }
        }
    };
    /**
     * Receives the what=1 message that loadData queues with a 3000 ms delay and does nothing with
     * it. unregisterEventBus removes that message if it is still pending.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //do nothing
        }
    };

    /**
     * Builds the share card for the app; the link and the image both hang off the web base URL
     * (TrStatic.webBaseUrl).
     */
    private void shareApp() {
        ShareInfo info = new ShareInfo();
        info.setTitle("足迹日记--记录一生的足迹");
        info.setShareUrl(TrStatic.webBaseUrl + "/downapp");
        info.setSummary("愿你走出半生，归来仍是少年。");
        info.setImgUrl(TrStatic.toAbsoluteUrl(TrStatic.webBaseUrl + "/logo/logo.png"));
        TrStatic.showShareMenu(info);
    }

    /**
     * Requests the profile list from the newMyinfo endpoint and takes its first entry as the
     * current user. On success it caches the profile under "userinfo", posts what=1 to
     * refreshHandler and updates the version row directly. The error, cancel and finish callbacks
     * are empty, so a failed request leaves the header showing whatever userInfo held before.
     */
    public void loadUserInfo() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/newMyinfo");
        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int sessionExpired) {
                ResultBean bean = JsonParser.parseList(result, UserInfo.class);
                userInfo = (UserInfo) bean.getDataList().get(0);
                CacheUtil.putObject(getContext(), "userinfo", userInfo);
                Message message = Message.obtain();
                message.what = 1;
                refreshHandler.sendMessage(message);
                // Both branches show the current version name in gray. When the server flags an
                // update, the red dot is drawn and the right-hand text is made visible; otherwise
                // the dot is cleared and the text hidden.
                if (updateItem != null) {
                    if (userInfo.isCanUpdate()) {
                        updateItem.setRightTvDrawableRight(getResources().getDrawable(R.drawable.red_circle));
                        updateItem.getRightTextView().setVisibility(View.VISIBLE);
                        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
                        updateItem.setRightTextColor(Color.GRAY);
                    } else {
                        updateItem.setRightTvDrawableRight(null);
                        updateItem.getRightTextView().setVisibility(View.GONE);
                        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
                        updateItem.setRightTextColor(Color.GRAY);
                    }
                }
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
     * Shows the prompt "去登陆" in place of the name only when the nickname equals the empty string.
     * The hint label gets the raw nickname in every case. The avatar is loaded from
     * userInfo.getAvatar() through TrStatic.loadImageDefault.
     */
    public void refreshUserViews() {
        if ("".equals(userInfo.getNickname())) {
            nicknameView.setText("去登陆");
        } else {
            nicknameView.setText(userInfo.getNickname());
        }
        loginHintView.setText(userInfo.getNickname());
        TrStatic.loadImageDefault(avatarView, userInfo.getAvatar());
    }

    /**
     * Looks up the rows in the user layout and attaches their listeners. The layout must already
     * be set, because every lookup result is used without a null check. The avatar,
     * account-settings and personal-space rows call checkLogin(true) and go no further when it
     * returns false.
     */
    public void initViews() {
        nicknameView = (TextView) findViewOrNull(com.daldanor.zujiriji.R.id.nickname);
        loginHintView = (TextView) findViewOrNull(com.daldanor.zujiriji.R.id.tv_login_hint);
        avatarView = ((CircleImageView) findViewOrNull(com.daldanor.zujiriji.R.id.avatar));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TrStatic.checkLogin(true)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), InfoActivity.class);
                startActivity(intent);
            }
        });

        settingItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_setting));
        feedbackItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_feedback));
        videoHistoryItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.video_history));
        mp3HistoryItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mp3_history));
        mp3DownItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mydown));
        videoDownItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.myVideodown));
        shareItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_share));
        collectItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_collect));
        updateItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_update));
        userAgreementItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.user_per));
        privacyItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.user_pri));
        spaceItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_space));
        generalSettingItem = ((SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.user_setting));
        recommendItem = (SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_recommond);
        recommendSwitch = (SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.recommend_switch);
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must come first. A checked switch gets the main color; any
        // other state gets white.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                getResources().getColor(com.daldanor.zujiriji.R.color.main),
                getResources().getColor(com.daldanor.zujiriji.R.color.white)
        };
        ColorStateList thumbColor = new ColorStateList(states, colors);
        recommendSwitch.getSwitch().setThumbTintList(thumbColor);
        loginLayout= (LinearLayout) findViewOrNull(com.daldanor.zujiriji.R.id.login_ed);
        unloginLayout = (LinearLayout) findViewOrNull(com.daldanor.zujiriji.R.id.unlogin);


        // "has" is stored when the switch is turned off (see the listener below).
        if (StringUtils.isNotEmpty(TrStatic.getCacheValue("CacheKey_Recommend_Switch_1005"))) {
            recommendSwitch.setSwitchIsChecked(false);
        } else {
            recommendSwitch.setSwitchIsChecked(true);
        }
        // The listener is registered after the initial setSwitchIsChecked call, so restoring the
        // saved state never reaches it. Turning the switch on deletes the key and turning it off
        // writes "has", keeping the rule that the key is present only while the switch is off.
        recommendSwitch.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TrStatic.removeCacheData("CacheKey_Recommend_Switch_1005");
                } else {
                    TrStatic.saveStringCache("CacheKey_Recommend_Switch_1005", "has");
                }
            }
        });
        // Tapping the logged-out header only calls checkLogin(true) and ignores its result. Any
        // login prompt comes from that call.
        unloginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.checkLogin(true);
            }
        });
        collectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CollectActivity.class);
                startActivity(intent);
            }
        });
        mp3DownItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Mp3DownActivity.class);
                startActivity(intent);
            }
        });
        videoDownItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VideoDownActivity.class);
                startActivity(intent);
            }
        });
        reputationItem = (SuperTextView) findViewOrNull(com.daldanor.zujiriji.R.id.mine_app_good_reputation);
        // The row is hidden when BaseApplication.hideReputation is set, but its listener is still
        // attached below.
        if (BaseApplication.hideReputation) {
            reputationItem.setVisibility(View.GONE);
        }
        reputationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI is handed to whatever app store can open it. With no such app,
                // startActivity throws ActivityNotFoundException; it is caught here, logged, and
                // shown as a toast.
                try {
                    String str = "market://details?id=" + getContext().getPackageName();
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(str));
                    getContext().startActivity(localIntent);
                } catch (Exception e) {
                    Logger.d(e);
                    TrStatic.showToast(getContext(), "亲，您未安装任何应用商店，无法评论。");
                }
            }
        });
        settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TrStatic.checkLogin(true)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), SettingActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        spaceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens frame 2011 through ActivityNavigator only after checkLogin(true)
                // passes. It passes isMine set to "yes" and queryUuid set to the current user's
                // uuid.
                if (TrStatic.checkLogin(true)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isMine", "yes");
                    bundle.putString("queryUuid", TrStatic.getCurrentUuid());
                    ActivityNavigator.openFrameWithBundle(2011, bundle);
                }
            }
        });

        generalSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the personal-space row, this opens without a login check.
                Bundle bundle = new Bundle();
                bundle.putString("title", "通用设置");
                ActivityNavigator.openFrameWithBundle(2029, bundle);
            }
        });
        recommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While personalized recommendations are switched off, the tap shows TrStatic's
                // recommendation dialog and returns. Otherwise it opens EmptyRecommendActivity
                // with a title bar label and a message for an empty list.
                if (!TrStatic.isRecommendSwitchOn()) {
                   TrStatic.showPersonalizedRecommendDialog();
                   return;
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("titleBar", "推荐列表");
                    bundle.putString("emptyMsg", "足迹太少，暂时没有相关推荐内容");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), EmptyRecommendActivity.class);
                    startActivity(intent);
                }

            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JustWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The web view receives the string form of RequestParams built from the api base
                // URL, "/pri/" and the hash of the channel type. The agreement row below builds
                // its URL the same way with "/per/".
                RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/pri/" + HashUtil.hash(TrStatic.channelType));
                bundle.putString("webUrl", rp.toString());
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        userAgreementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), JustWebViewActivity.class);
                Bundle bundle = new Bundle();
                RequestParams rp = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/per/" + HashUtil.hash(TrStatic.channelType));
                bundle.putString("webUrl", rp.toString());
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Until a profile arrives, the update row shows only the version name, with no red dot and
        // its right text hidden. loadUserInfo redraws the row from the server's canUpdate flag.
        updateItem.setRightTvDrawableRight(null);
        updateItem.getRightTextView().setVisibility(View.GONE);
        updateItem.setRightString("V." + TrStatic.getVersionName(getContext()));
        updateItem.setRightTextColor(Color.GRAY);
        updateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs through AllenVersionChecker. It passes the appUpdate URL
                // and the headers from TrStatic.buildHeaderMap, and the listener below turns the
                // JSON reply into dialog data.
                RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/appUpdate");
                HttpHeaders map = new HttpHeaders();
                map.putAll(TrStatic.buildHeaderMap());
                AllenVersionChecker.getInstance().requestVersion()
                        .setHttpHeaders(map)
                        .setRequestUrl(params.toString())
                        .request(new RequestVersionListener() {
                            // Called when a forced update is cancelled; nothing to do.
                            private void onForceUpdate() {
                            }

                            @Override
                            public void onRequestVersionFailure(String message) {
                            }

                            @Override
                            public UIData onRequestVersionSuccess(DownloadBuilder builder, String result) {
                                UpdateBean updateBean;
                                try {
                                    updateBean = (UpdateBean) JsonParser.parse(result, UpdateBean.class).getData();
                                } catch (Exception e) {
                                    TrStatic.showToast("检查更新失败");
                                    return null;
                                }
                                if (!updateBean.isCanUpdate()) {
                                    TrStatic.showToast("已经是最新版本，有好的意见可以联系我们哦");
                                    return null;
                                }

                                if (updateBean.isForce()) {
                                    // For a forced update, the builder gets a listener that calls
                                    // the empty onForceUpdate above.
                                    builder.setForceUpdateListener(() -> onForceUpdate());
                                }
                                // A version of 0 is treated as unset and leaves the builder's
                                // newest version code untouched.
                                if (updateBean.getVersion() != 0) {
                                    builder.setNewestVersionCode(updateBean.getVersion());
                                }
                                if (updateBean.getAppUrl() != null) {
                                    return UIData.create().setDownloadUrl(updateBean.getAppUrl()).setContent(updateBean.getContent()).setTitle(updateBean.getTitle());
                                }
                                return null;
                            }

                        })
                        .executeMission(getContext());
            }
        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrStatic.openFeedback();
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        mp3HistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Mp3HistoryActivity.class);
                startActivity(intent);
            }
        });
        videoHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VideoHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage event) {
        // A logout or cancel event swaps in an empty UserInfo and redraws the name, hint and
        // avatar. Only loadData and onResumeLazy switch between the logged-in and logged-out
        // layouts.
        if ("loginout".equals(event.getKey())) {
            userInfo = new UserInfo();
            refreshUserViews();
        }

        if ("Cancel".equals(event.getKey())) {
            userInfo = new UserInfo();
            refreshUserViews();
        }

    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.daldanor.zujiriji.R.layout.layout_preview, container, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Order matters here. setContentLayout must run before initViews looks up the rows, and
        // initViews must run before the login branch uses unloginLayout and loginLayout.
        super.loadData(savedInstanceState);
        setContentLayout(com.daldanor.zujiriji.R.layout.activity_fragment_user);
        delayHandler.sendEmptyMessageDelayed(1, 3000);
        initViews();
        // Only a logged-in user triggers the profile request. refreshUserViews then draws from
        // whatever userInfo holds now, before that request returns.
        if (TrStatic.checkLogin(false)) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        refreshUserViews();
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Drops the delayed what=1 message queued in loadData if it has not fired yet.
        delayHandler.removeMessages(1);
    }

    @Override
    protected void onResumeLazy() {
        Logger.d("恢复了 frame切换不触发");
        // The check runs again on every lazy resume, so a login or logout done on another screen
        // updates the header when the user returns. A logged-in user's profile is fetched again
        // each time.
        if (!TrStatic.checkLogin(false)) {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loadUserInfo();
        }
        super.onResumeLazy();
    }

}

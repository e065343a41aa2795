/*
 * Account management screen that shows whether the cached user has a phone number, QQ and WeChat
 * bound, and lets the user bind, unbind or log out. Binding starts with a UMShareAPI
 * getPlatformInfo call. Its completion builds a WeInfo or QQInfo and passes it to bindWeixin or
 * bindQq, which send the profile to /userinfo. On typeCode 1 they overwrite the "userinfo" cache
 * and redraw through refreshBindState. Bus events can also deliver auth results as a Message
 * routed through handler, close the screen, or force a redraw. The userInfo field is filled by
 * refreshBindState, so unbind relies on that having run first, as onCreate ensures.
 */
package com.example.threelibrary.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.QQInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.WeInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SettingActivity extends DActivity {
    /**
     * Snapshot of the cached "userinfo" object. refreshBindState reloads it and unbind's success
     * callback replaces it; it stays null when nothing is cached.
     */
    private UserInfo userInfo;

    @Override
    public void doEvent(EventMessage obj) {
        // Code 10004 carries an android Message that is forwarded to handler, which dismisses
        // loading and dispatches on msg.what.
        if (obj.getCode().intValue() == 10004) {
            Message msg = (Message) obj.getData();
            handler.sendMessage(msg);
        }
        if (obj.getCode().intValue() == 10009) {
            finish();
        }
        // This key check is independent of the code checks, so one event can match a code and also
        // trigger a redraw; super.doEvent runs after all three checks.
        if ("myinfoChange".equals(obj.getKey())) {
            this.refreshBindState();
        }
        super.doEvent(obj);
    }

    /**
     * Reloads the cached user and toggles each pair of views: the no_* prompt shows when a field
     * is missing, and the *_wrap row shows when it is present. With no cached user, only the
     * hide-third-party step runs and the six rows keep their current visibility.
     */
    public void refreshBindState() {
        if (BaseApplication.hideThirdPartyLogin) {
            this.$(R.id.weixin).setVisibility(View.GONE);
            this.$(R.id.qq).setVisibility(View.GONE);
        }
        userInfo = CacheUtil.getObject(this.context, "userinfo", UserInfo.class);

        if (userInfo != null) {
            // A tel of exactly "****" counts as unbound, like null or empty, so that value shows
            // no_tel and hides tel_wrap.
            if (StringUtils.isEmpty(userInfo.getTel()) || userInfo.getTel().equals("****")) {
                this.$(R.id.no_tel).setVisibility(View.VISIBLE);
                this.$(R.id.tel_wrap).setVisibility(View.GONE);
            } else {

                this.$(R.id.tel_wrap).setVisibility(View.VISIBLE);
                this.$(R.id.no_tel).setVisibility(View.GONE);
                ((TextView) this.$(R.id.tel_content)).setText(userInfo.getTel());
            }
        }
        if (userInfo != null) {

            // QQ is judged bound from unionID; bindQq sends the QQ user id under the unionID
            // request parameter.
            if (StringUtils.isEmpty(userInfo.getUnionID())) {
                this.$(R.id.no_qq).setVisibility(View.VISIBLE);
                this.$(R.id.qq_wrap).setVisibility(View.GONE);
            } else {
                this.$(R.id.qq_wrap).setVisibility(View.VISIBLE);
                this.$(R.id.no_qq).setVisibility(View.GONE);
            }
        }
        if (userInfo != null) {

            // WeChat is judged bound from openid alone, so a WeChat profile without an openid
            // still shows the bind prompt.
            if (StringUtils.isEmpty(userInfo.getOpenid())) {
                this.$(R.id.no_weixin).setVisibility(View.VISIBLE);
                this.$(R.id.weixin_wrap).setVisibility(View.GONE);
            } else {
                this.$(R.id.weixin_wrap).setVisibility(View.VISIBLE);
                this.$(R.id.no_weixin).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every message first dismisses loading. what -1 and -2 report a failed WeChat or QQ attempt,
     * 1 and 2 carry a WeInfo or QQInfo to bind, and any other value does nothing further.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            loading.dismiss();
            switch (msg.what) {
                case -1:
                    TrStatic.showToast(thisActivity, "检查网络与是否安装微信客户端");
                    break;
                case -2:
                    TrStatic.showToast(thisActivity, "检查网络与是否安装QQ客户端");
                    break;
                case 1: // 微信授权成功返回
                    weInfo = (WeInfo) msg.obj;
                    bindWeixin(weInfo);
                    break;
                case 2: // QQ授权成功返回
                    qqInfo = (QQInfo) msg.obj;
                    bindQq(qqInfo);
                    break;
                default:
                    break;
            }

        }
    };
     /**
      * Last auth results delivered through handler; they are written only there, and the bind
      * methods take their data as arguments rather than reading these fields.
      */
     WeInfo weInfo;
     QQInfo qqInfo;
    /**
     * Sends the QQ profile to /userinfo. On typeCode 1 the returned UserInfo replaces the cache
     * and the views are redrawn; otherwise the server's message is toasted. Loading is dismissed
     * after success and error, but not on cancel.
     */
    public void bindQq(QQInfo qqInfo) {
        RequestParams rp = TrStatic.buildRequestParams("/userinfo");
        rp.addQueryStringParameter("unionID", qqInfo.getUserID());
        // Gender is mapped to a code: empty gives "0", "女" gives "1", "男" gives "2", and any other
        // text is sent unchanged, e.g. "x" is sent as "x".
        rp.addQueryStringParameter("sex", StringUtils.isEmpty(qqInfo.getGender()) ? "0" : "女".equals(qqInfo.getGender()) ? "1" : "男".equals(qqInfo.getGender()) ? "2" : qqInfo.getGender());
        rp.addQueryStringParameter("nickname", qqInfo.getNickname());
        rp.addQueryStringParameter("avatar", qqInfo.getIcon());
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int requestCode) {
                ResultBean<UserInfo> RESPONSE = JsonParser.parse(result, UserInfo.class);
                if (RESPONSE.getTypeCode() == 1) {
                    UserInfo userInfo = RESPONSE.getData();
                    // The local userInfo shadows the field, so the field only catches up when
                    // refreshBindState rereads the cache on the next line.
                    CacheUtil.putObject(context, "userinfo", userInfo);
                    refreshBindState();
                } else {
                    TrStatic.showToast(thisActivity, RESPONSE.getMsg());
                }
                loading.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast(thisActivity, "绑定失败，请检查网络");
                loading.dismiss();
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
     * Same request and callback flow as bindQq, with WeChat fields. A null WeInfo stops with a
     * toast before any request is built.
     */
    public void bindWeixin(WeInfo weinfo) {
        if (weinfo == null) {
            TrStatic.showToast("微信登录失败，请联系客服");
            return;
        }
        RequestParams rp = TrStatic.buildRequestParams("/userinfo"); // 微信授权信息绑定到当前登录之后的状态
        rp.addQueryStringParameter("openid", weinfo.getOpenid());
        rp.addQueryStringParameter("we_unionid", weinfo.getUnionid());
        rp.addQueryStringParameter("we_province", weinfo.getProvince());
        rp.addQueryStringParameter("we_country", weinfo.getCountry());
        rp.addQueryStringParameter("we_city", weinfo.getCity());
        // Same gender-to-code mapping as in bindQq.
        rp.addQueryStringParameter("sex", StringUtils.isEmpty(weinfo.getGender()) ? "0" : "女".equals(weinfo.getGender()) ? "1" : "男".equals(weinfo.getGender()) ? "2" : weinfo.getGender());
        rp.addQueryStringParameter("nickname", weinfo.getNickname());
        rp.addQueryStringParameter("avatar", weinfo.getIcon());
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int requestCode) {
                ResultBean<UserInfo> RESPONSE = JsonParser.parse(result, UserInfo.class);
                // Only typeCode 1 counts as success; any other code leaves the cache untouched and
                // shows the server's message.
                if (RESPONSE.getTypeCode() == 1) {
                    UserInfo userInfo = RESPONSE.getData();
                    CacheUtil.putObject(context, "userinfo", userInfo);
                    refreshBindState();
                } else {
                    TrStatic.showToast(thisActivity, RESPONSE.getMsg());
                }
                loading.dismiss();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast(thisActivity, "绑定失败，请检查网络");
                loading.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void dobusiness(Context mContext, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any $ lookup. hasEvenBus and titleBar are assigned before
        // Minit(this), and refreshBindState then makes the first display match the cache.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.hasEvenBus = true;
        this.titleBar = "账号管理";
        Minit(this);
        refreshBindState();
        // Both the unbound prompt and the bound phone row open BindTelActivity, so the same screen
        // handles adding and changing a number.
        this.$(R.id.no_tel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BindTelActivity.class);
                startActivity(intent);
            }
        });
        this.$(R.id.tel_wrap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BindTelActivity.class);
                startActivity(intent);
            }
        });
        this.$(R.id.cancellation).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, CancelActivity.class);
                startActivity(intent);
            }
        });
        // WeChat binding: show loading, check that the client is installed, clear any stored
        // WeChat authorization, then request the profile.
        this.$(R.id.no_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                UMShareAPI mShareAPI = UMShareAPI.get(thisActivity);
                if (!mShareAPI.isInstall(thisActivity, SHARE_MEDIA.WEIXIN)) {
                    TrStatic.showToast("没有检测到微信客户端哦");
                    return;
                }
                // deleteOauth drops a previously stored WeChat authorization before
                // getPlatformInfo asks for the profile.
                UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.WEIXIN, null);
                // 获取平台账户信息
                UMShareAPI mShareAPILogin = UMShareAPI.get(thisActivity);
                mShareAPILogin.getPlatformInfo(thisActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        loading.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        for (String key : data.keySet()) {
                            String value = data.get(key);
                        }
                        WeInfo weInfo = new WeInfo();
                        weInfo.setCountry(data.get("country"));
                        weInfo.setUnionid(data.get("unionid"));
                        weInfo.setUserID(data.get("uid"));
                        weInfo.setIcon(data.get("iconurl"));
                        weInfo.setNickname(data.get("name"));
                        weInfo.setToken(data.get("access_token"));
                        weInfo.setCity(data.get("city"));
                        weInfo.setGender(data.get("gender"));
                        weInfo.setProvince(data.get("province"));
                        weInfo.setRefresh_token(data.get("refresh_token"));
                        weInfo.setOpenid(data.get("openid"));
                        bindWeixin(weInfo);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        TrStatic.showToast("错误" + t.getMessage());
                        loading.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        TrStatic.showToast("取消了微信登录");
                        loading.dismiss();
                    }
                });

            }
        });
        // QQ binding follows the same steps as WeChat, but the install check and SDK calls run on
        // a new background thread.
        this.$(R.id.no_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                new Thread() {
                    public void run() {
                        UMShareAPI mShareAPI = UMShareAPI.get(thisActivity);
                        if (!mShareAPI.isInstall(thisActivity, SHARE_MEDIA.QQ)) {
                            TrStatic.showToast("没有检测到QQ客户端哦");
                            return;
                        }
                        UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.QQ, null);
                        // 获取平台账户信息
                        UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                loading.show();
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                for (String key : data.keySet()) {
                                    String value = data.get(key);
                                }
                                QQInfo qqInfo = new QQInfo();
                                qqInfo.setUnionid(data.get("unionid"));
                                qqInfo.setUserID(data.get("uid"));
                                qqInfo.setIcon(data.get("iconurl"));
                                qqInfo.setNickname(data.get("name"));
                                qqInfo.setToken(data.get("access_token"));
                                qqInfo.setGender(data.get("gender"));
                                bindQq(qqInfo);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                TrStatic.showToast("错误" + t.getMessage());
                                loading.dismiss();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action) {
                                TrStatic.showToast("取消了QQ登录");
                                loading.dismiss();
                            }
                        });
                    }
                }.start();

            }
        });

        // Tapping a bound row unbinds it; the string passed ("qq" or "weixin") is sent as the type
        // parameter to /unUserInfo.
        this.$(R.id.qq_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unbind("qq");

            }
        });
        this.$(R.id.weixin_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind("weixin");

            }
        });
        this.$(R.id.login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through TrStatic, then closes this screen.
                TrStatic.logout();
                SettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sends the unbind only while both openid and unionID are non-empty. For example, with only
     * WeChat bound, unionID is empty, so the user gets a toast and no request is made.
     */
    public void unbind(String type) {
        if (StringUtils.isEmpty(userInfo.getOpenid())||StringUtils.isEmpty(userInfo.getUnionID())) {
            TrStatic.showToast(thisActivity, "微信和QQ必须绑定一个哦");
            return;
        }
        RequestParams rp = TrStatic.buildRequestParams("/unUserInfo");
        rp.addQueryStringParameter("type", type);
        TrStatic.sendGetRequest(rp, new TrStatic.XCallBack() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onSuccess(String result, int requestCode) {
                // Unlike the bind callbacks, success assigns the returned user to the field itself
                // before caching and redrawing. Failure shows a dialog instead of a toast, and no
                // loading indicator is used anywhere in this flow.
                ResultBean<UserInfo> RESPONSE = JsonParser.parse(result, UserInfo.class);
                if (RESPONSE.getTypeCode() == 1) {
                    TrStatic.showToast(thisActivity, "解绑成功");
                    userInfo = RESPONSE.getData();
                    CacheUtil.putObject(context, "userinfo", userInfo);
                    refreshBindState();
                } else {
                    TrStatic.showMessageDialog(RESPONSE.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only toasts; the cache and views are unchanged, so the row still
                // shows as bound.
                TrStatic.showToast(thisActivity, "解绑失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

/*
 * Runs the screen where the user picks a login method: phone login, QQ, or WeChat through the
 * Umeng social SDK. Both third-party buttons first need the agreement checkbox ticked and the
 * client app installed. They then clear any old authorization and fetch the platform profile. The
 * profile is copied into a QQInfo or WeInfo and sent to the "/userinfo" endpoint by loginWithQQ or
 * loginWithWeChat. A successful reply is cached as "userinfo", announced with event 10004, and the
 * screen closes. onActivityResult must forward results to UMShareAPI for the authorization
 * callbacks to arrive.
 */
package com.example.threelibrary.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.QQInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.WeInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.HashUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseLoginActivity extends DActivity {
    LinearLayout telLoginLayout;
    LinearLayout qqLoginLayout;
    LinearLayout closeLayout;
    LinearLayout weixinLoginLayout;
    /**
     * Read by both third-party click handlers; while it is unchecked they show a toast and return
     * before any SDK call, so no login starts.
     */
    public CheckBox agreementCheckBox;

    @Override
    public void dobusiness(Context mContext, int requestCode) {
    }

    @Override
    public void doEvent(EventMessage eventMessage) {
        super.doEvent(eventMessage);
    }

    /**
     * Every way out of this screen passes through here, including the close button and the
     * phone-login handoff, so the same exit animation always runs.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_end, R.anim.slide_bottom_in_end);
    }

    /**
     * Builds the agreement line with two tappable, blue, 18dp, non-underlined links: one opens the
     * user agreement and the other the privacy policy, each in NormalWebViewActivity.
     */
    public void initAgreementText() {
        TextView txt = findTextView(R.id.txtName);
        // Span offsets are character indices into this literal: "《用户协议》" sits at 8..13 and
        // "《隐私政策》" at 19..24, so the exclusive ends are 14 and 25. Any edit to the text must move
        // every setSpan range below.
        SpannableString spanStr = new SpannableString("已阅读并同意  《用户协议》  和  《隐私政策》");
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(18, true), 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(18, true), 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Same 8..14 range as the colour and size spans above, so the whole bracketed title is
        // clickable, not only the coloured part.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String extraUrl = "";
               // The "/jgqq" suffix is added for channel "vivo" with any channelType, or for
               // "xiaomi" only when channelType is "1", "3" or "7". For example, xiaomi with type
               // "2" gets no suffix.
               if ((TrStatic.channelType.equals("1") || TrStatic.channelType.equals("3") || TrStatic.channelType.equals("7")) && "xiaomi".equals(TrStatic.getChannel())) {
                    extraUrl = "/jgqq";
                }
                else if ("vivo".equals(TrStatic.getChannel())) {
                    extraUrl = "/jgqq";
                }
                // The page path is "/per/" plus the hashed channelType plus the optional suffix,
                // so each channel type gets its own agreement page.
                bundle.putString("webUrl",TrStatic.apiBaseUrl  + "/per/"+ HashUtil.hash(TrStatic.channelType) + extraUrl);
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops both the default underline and the
                // default link colour, so the ForegroundColorSpan colour shows instead.
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String extraUrl = "";
               if ((TrStatic.channelType.equals("1") || TrStatic.channelType.equals("3") || TrStatic.channelType.equals("7")) && "xiaomi".equals(TrStatic.getChannel())) {
                    extraUrl = "/jgqq";
                }
                else if ("vivo".equals(TrStatic.getChannel())) {
                    extraUrl = "/jgqq";
                }

                // Same channel and suffix rules as the agreement link; only the "/pri/" path
                // segment and the title differ.
                bundle.putString("webUrl", TrStatic.apiBaseUrl  + "/pri/" + HashUtil.hash(TrStatic.channelType) + extraUrl);
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight stops the tapped link from flashing a background colour.
        txt.setHighlightColor(0);
        // ClickableSpan.onClick is only dispatched when the TextView has a LinkMovementMethod;
        // without it the links do nothing.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        txt.setText(spanStr);
    }

    // 进行qq登录
    public void loginWithQQ(QQInfo qqInfo) {
        // Registers or fetches the account for a QQ profile with a GET to "/userinfo". The QQ user
        // id goes in the unionID parameter, not the separate unionid field that is also filled in.
        RequestParams params = TrStatic.buildRequestParams("/userinfo");
        params.addQueryStringParameter("unionID", qqInfo.getUserID()); // qq的unionID
        String gender = qqInfo.getGender();
        // The checks run in order and the last match wins: "男" becomes "2", "女" becomes "1", and
        // null or empty becomes "0". Any other string is sent unchanged.
        if ("男".equals(qqInfo.getGender())) {
            gender = "2";
        }

        if ("女".equals(qqInfo.getGender())) {
            gender = "1";
        }
        if (StringUtils.isEmpty(qqInfo.getGender())) {
            gender = "0"; // 不清楚的话，设置为没有
        }
        params.addQueryStringParameter("sex", gender);
        params.addQueryStringParameter("nickname", qqInfo.getNickname());
        params.addQueryStringParameter("avatar", qqInfo.getIcon());
        params.addQueryStringParameter("uuid", "-1");

        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(final String jsonBody, int resultCode) {
                // A resultCode of 1 returns before parsing, so nothing is cached, no event is
                // sent, the screen stays open and loading is not dismissed here.
                if (resultCode == 1)
                    return;
                ResultBean<UserInfo> resultBean = JsonParser.parse(jsonBody, UserInfo.class);
                final UserInfo userInfo = resultBean.getData();
                // The cached user is announced with event 10004, presumably for other screens to
                // refresh.
                CacheUtil.putObject(context, "userinfo", userInfo);
                sendEvent(10004);
                // Closes the screen 200 ms after the event is sent. The isRunning check skips
                // finish if the activity is no longer running by then.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            finish();
                        }
                    }
                }, 200);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the error path dismisses the loading dialog; on success the dialog goes
                // away with the finished activity.
                TrStatic.showToast("错误" + ex.getMessage());
                loading.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    /**
     * Same flow as loginWithQQ but sends the WeChat openid, unionid and location fields.
     */
    public void loginWithWeChat(WeInfo WeInfo) {

        RequestParams params = TrStatic.buildRequestParams("/userinfo");
        params.addQueryStringParameter("openid", WeInfo.getOpenid());
        params.addQueryStringParameter("we_unionid", WeInfo.getUnionid());
        params.addQueryStringParameter("we_province", WeInfo.getProvince());
        params.addQueryStringParameter("we_country", WeInfo.getCountry());
        params.addQueryStringParameter("we_city", WeInfo.getCity());

        // Same gender mapping as loginWithQQ: "男"→"2", "女"→"1", empty→"0", anything else passes
        // through.
        String gender = WeInfo.getGender();
        if ("男".equals(WeInfo.getGender())) {
            gender = "2";
        }

        if ("女".equals(WeInfo.getGender())) {
            gender = "1";
        }
        if (StringUtils.isEmpty(WeInfo.getGender())) {
            gender = "0";// 不清楚的话，设置为没有
        }

        params.addQueryStringParameter("sex", gender);
        params.addQueryStringParameter("nickname", WeInfo.getNickname());
        params.addQueryStringParameter("avatar", WeInfo.getIcon());
        params.addQueryStringParameter("uuid", "-1");

        TrStatic.sendGetRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(final String jsonBody, int resultCode) {
                // Unlike loginWithQQ, every resultCode goes straight to parsing and caching.
                ResultBean<UserInfo> resultBean = JsonParser.parse(jsonBody, UserInfo.class);
                final UserInfo userInfo = resultBean.getData();
                CacheUtil.putObject(context, "userinfo", userInfo);
                sendEvent(10004);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            finish();
                        }
                    }
                }, 200);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("错误" + ex.getMessage());
                loading.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // The QQ and WeChat authorization result comes back through this activity; without this
        // forward, UMAuthListener callbacks such as onComplete would not fire.
        UMShareAPI.get(this).onActivityResult(i, i1, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasEvenBus = true;
        Minit(this);
        setContentView(R.layout.activity_login_choose);
        telLoginLayout = (LinearLayout) findViewById(R.id.login_tel);
        qqLoginLayout = (LinearLayout) findViewById(R.id.login_qq);
        weixinLoginLayout = (LinearLayout) findViewById(R.id.login_weixin);
        statusbar.StatusBarUtil.setStatusBar(this, true, R.color.white);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
        // 设置可点击的协议内容
        initAgreementText();

        // When this flag is set, the SMS-login entry and both third-party buttons are hidden.
        // Their click listeners are still attached below.
        if (BaseApplication.hideThirdPartyLogin) {
            // 移除验证码登录相关内容，移除第三方授权登录相关内容
            findViewById(R.id.login_msg).setVisibility(View.GONE);
            findViewById(R.id.login_qq).setVisibility(View.GONE);
            findViewById(R.id.login_weixin).setVisibility(View.GONE);
        }

        weixinLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreementCheckBox.isChecked()) {
                    TrStatic.showToast("请先勾选同意后再进行登录");
                    return;
                }
                // Checked before deleteOauth so nothing is cleared or started when WeChat is not
                // installed.
                if (!UMShareAPI.get(thisActivity).isInstall(thisActivity, SHARE_MEDIA.WEIXIN)) {
                    TrStatic.showToast("没有检测到微信客户端哦");
                    return;
                }
                // Drops any stored WeChat authorization first, so getPlatformInfo makes the user
                // authorize again on each tap.
                UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        // The dialog shown here is dismissed in onError or onCancel. On completion
                        // it stays up through the server call.
                        loading.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Set<String> keys = data.keySet();
                        for (String key : keys) {
                            String value = data.get(key);
                        }
                        //将这些参数传递给服务器端，然后将服务器返回的数据重新设置到内存
                        WeInfo wxInfo = new WeInfo();
                        // Keys are read from the SDK's profile map. A missing key yields null in
                        // the WeInfo field, which becomes "0" for gender.
                        wxInfo.setCountry(data.get("country"));
                        wxInfo.setUnionid(data.get("unionid"));
                        wxInfo.setUserID(data.get("uid"));
                        wxInfo.setIcon(data.get("iconurl"));
                        wxInfo.setNickname(data.get("name"));
                        wxInfo.setToken(data.get("access_token"));
                        wxInfo.setCity(data.get("city"));
                        wxInfo.setGender(data.get("gender"));
                        wxInfo.setProvince(data.get("province"));
                        wxInfo.setRefresh_token(data.get("refresh_token"));
                        wxInfo.setOpenid(data.get("openid"));

                        // Hands off to the server login; the SDK result itself is not stored.
                        loginWithWeChat(wxInfo);
                    }


                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        // Errors and cancellations both end the attempt with a toast and dismiss
                        // the dialog, so the user can tap again.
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
        qqLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order of gates as the WeChat button: agreement checkbox, then installed
                // client, then clearing the old authorization.
                if (!agreementCheckBox.isChecked()) {
                    TrStatic.showToast("请先勾选同意后再进行登录");
                    return;
                }
                if (!UMShareAPI.get(thisActivity).isInstall(thisActivity, SHARE_MEDIA.QQ)) {
                    TrStatic.showToast("没有检测到QQ客户端哦");
                    return;
                }

                UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.QQ, null);
                UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        loading.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Set<String> keys = data.keySet();
                        for (String key : keys) {
                            String value = data.get(key);
                        }
                        //将这些参数传递给服务器端，然后将服务器返回的数据重新设置到内存

                        QQInfo qin = new QQInfo();
                        // QQ gets only the identity, icon, nickname, token and gender fields; the
                        // location fields used for WeChat are left unset.
                        qin.setUnionid(data.get("unionid"));
                        qin.setUserID(data.get("uid"));
                        qin.setIcon(data.get("iconurl"));
                        qin.setNickname(data.get("name"));
                        qin.setToken(data.get("access_token"));
                        qin.setGender(data.get("gender"));
                        loginWithQQ(qin);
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
        });

        closeLayout = (LinearLayout) findViewById(R.id.close);
        // Replaces this screen with LoginActivity, so going back does not return here. The
        // overridden finish also plays the exit animation.
        telLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Closing uses the overridden finish, so it gets the same slide animation.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}

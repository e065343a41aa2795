/*
 * Static launchers for the app's screens. Where this class starts an activity itself, it calls
 * startActivity on BaseApplication.instance, the application context, which is why each of those
 * intents gets FLAG_ACTIVITY_NEW_TASK. Most launchers build an implicit intent through
 * createActionIntent, which pairs one of the action strings below with the category held in
 * TrStatic.categoryClassName, so the target activity must declare a filter with both.
 * openWebDialog and openMp3 name their activity class directly, and openBookDetail hands off to
 * TrStatic. Several launchers then call overridePendingTransition on ActivityStackManager's
 * current activity, and the three forwardRemenTo methods pass RemenBean clicks to
 * BaseApplication.instance.pageCallbackB.
 */
package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.JustWebViewActivity;
import com.example.threelibrary.ActivityStackManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.Music.Mp3Activity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Dialog;
import com.example.threelibrary.model.SuperBean;
import com.jgl.baselibrary.model.RemenBean;

import org.xutils.http.RequestParams;

import com.example.threelibrary.util.StringUtils;

public abstract class ActivityNavigator {

    /**
     * Action strings matched against the targets' intent filters; they are public and not final,
     * so reassigning one redirects every later launch that uses it.
     */
    public static String actionHome = "android.intent.action.d.HomeActivity";
    public static String actionOldMp3 = "android.intent.action.d.OldMp3downActivity";
    public static String actionProvince = "android.intent.action.d.ProvinceActivity";
    public static String actionForFrame = "android.intent.action.d.ForFrameActivity";
    public static String actionSearchCategory = "android.intent.action.d.SearchCategoryActivity";
    public static String actionBookInfo = "android.intent.action.d.BookInfoActivity";
    public static String actionPublishJiaohuiCircle = "android.intent.action.d.PublichJiaohuiCircleActivity";
    public static String actionMUniWebView = "android.intent.action.d.MUniWebViewActivity";
    public static String actionTownDetail = "android.intent.action.d.TownDetailActivity";

    /**
     * Sets the action and adds the shared category, reusing the caller's intent or creating one
     * when it is null. The category must contain a dot: split drops trailing empty parts, so
     * "com.app" gives 2 pieces and passes, while "app", "app." or an empty string gives 1 piece
     * and throws SecurityException before the action is set.
     */
    public static Intent createActionIntent(Intent intent, String action) {
        if (intent == null) {
            intent = new Intent();
        }
        if (TrStatic.categoryClassName.split("\\.").length < 2) {
            throw new SecurityException("你还未填写包名");
        }
        intent.setAction(action);
        intent.addCategory(TrStatic.categoryClassName);
        return intent;
    }

    /**
     * 打开主页
     */
    public static void openHome(SuperBean bean) {
        Intent intent = createActionIntent(new Intent(), actionHome);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(new Bundle());
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * 接口注明的  webUrl,一律置入webUrl参数，webTitle置入webTitle参数
     *
     * @param dialog
     */
    public static void openWebDialog(Dialog dialog) {
        // Names the class directly instead of calling createActionIntent, so this path does not go
        // through the category check.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(BaseApplication.instance, JustWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webTitle", dialog.getWebTitle());
        // The URL is passed through TrStatic.buildRequestParams and turned back into a string
        // before being stored under webUrl.
        bundle.putString("webUrl", TrStatic.buildRequestParams(dialog.getWebUrl()).toString());
        bundle.putInt("id", -1);
        intent.putExtras(bundle);
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * @param bookMId
     * @param chapterMId
     * @param detailType
     */
    public static void openBookDetail(String bookMId, String chapterMId, String detailType) {
        // A null or empty detailType is reported through TrStatic.reportPointCountError, and the
        // check on the next line then returns, so no page opens.
        if (StringUtils.isEmpty(detailType)) {
            TrStatic.reportPointCountError("缺少detailType");
        }
        if (StringUtils.isEmpty(detailType)) return;
        RequestParams requestParams = TrStatic.buildRequestParams(BaseApplication.baseUrl + "#/pages/book/bookDetail");
        // chapterMId is skipped only when it is null, so an empty string is still added as a query
        // parameter; bookMId is added unconditionally.
        if (chapterMId != null) {
            requestParams.addQueryStringParameter("chapterMId", chapterMId);
        }
        requestParams.addQueryStringParameter("bookMId", bookMId);
        requestParams.addQueryStringParameter("detailType", "" + detailType);
        String url = requestParams.toString();

        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        bundle.putString("title", "0");
        // The page opens through TrStatic.startUniWebWithBundle rather than through an intent
        // built here, with the title set to "0".
        TrStatic.startUniWebWithBundle(bundle);
    }

    /**
     * 打开小说详情
     *
     * @param mId        - 小说mId
     * @param fromWhere
     */
    public static void openBookInfo(String mId, int fromWhere) {
        // fromWhere is checked before mId, so a call that is missing both shows only the fromWhere
        // toast; 0 is the rejected value.
        if (fromWhere == 0) {
            TrStatic.showToast("缺少fromWhere");
            return;
        }
        if (StringUtils.isEmpty(mId)) {
            TrStatic.showToast("缺少mId");
            return;
        }
        Intent intent = createActionIntent(new Intent(), actionBookInfo);
        intent.putExtra("mId", mId);
        // fromWhere travels as a String extra, so 3 arrives as "3".
        intent.putExtra("fromWhere", "" + fromWhere);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
        // The animation is applied, after startActivity, to whichever activity
        // ActivityStackManager reports as current, using slide_bottom_in for both enter and exit.
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * 打开UI框架
     *
     * @param key 框架key
     */
    public static void openFrame(int key) {
        Intent intent = createActionIntent(new Intent(), actionForFrame);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("Frame_Key", key);
        intent.putExtras(bundle);
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * @param bundle
     * @param key
     */
    public static void openFrameWithBundle(int key, Bundle bundle) {
        Intent intent = createActionIntent(new Intent(), actionForFrame);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Writes Frame_Key into the caller's own bundle and replaces any earlier value there, so
        // the bundle must be non-null and is changed for the caller.
        bundle.putInt("Frame_Key", key);
        intent.putExtras(bundle);
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * pageCallbackB is set by ThreeLibraryInitializer.initialize. VideoNavigator declares static
     * methods with these same names, and because static methods are hidden rather than overridden,
     * the class named at the call site decides which version runs.
     */
    public static void forwardRemenToF(RemenBean remenBean) {
        BaseApplication.instance.pageCallbackB.handleRemenClick(remenBean);
    }

    public static void forwardRemenToC(RemenBean remenBean) {
        BaseApplication.instance.pageCallbackB.handleRemenAction(remenBean);
    }

    public static void forwardRemenToD(RemenBean remenBean) {
        BaseApplication.instance.pageCallbackB.handleRemenDetail(remenBean);
    }

    /**
     * 打开多功能网页
     *
     * @param bundle
     */
    public static void openMUniWebView(Bundle bundle) {
        Intent intent = createActionIntent(new Intent(), actionMUniWebView);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null bundle is allowed here and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * 打开mp3播放器
     */
    public static void openMp3() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(BaseApplication.instance, Mp3Activity.class);
        BaseApplication.instance.startActivity(intent);
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * 打开老版本mp3
     */
    public static void openOldMp3() {
        Intent intent = createActionIntent(new Intent(), actionOldMp3);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    public static void openProvince(Bundle bundle) {
        Intent intent = createActionIntent(new Intent(), actionProvince);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        BaseApplication.instance.startActivity(intent);
    }

    /**
     * 打开教会朋友圈发布页
     *
     * @param intent
     */
    public static void openPublishJiaohuiCircle(Intent intent) {
        // The caller's intent is reused, so its action and category are set in place and setFlags
        // replaces any flags the caller set; a null intent is replaced by a new one.
        intent = createActionIntent(intent, actionPublishJiaohuiCircle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    public static void openSearchCategory() {
        Intent intent = createActionIntent(new Intent(), actionSearchCategory);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    public static void openPersonalCenter(SuperBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "个人中心");
        bundle.putString("isMine", "yes");
        bundle.putString("showFrameTitle", "true");
        bundle.putString("queryUuid", bean.getUid());
        bundle.putString("queryUuid", bean.getUuid());
        // Opens frame 2011 through openFrameWithBundle; the flag values travel as strings such as
        // "yes" and "true", and bean must be non-null.
        openFrameWithBundle(2011, bundle);
    }

    public static void openTownDetail(Intent intent) {
        // Same reuse of the caller's intent as openPublishJiaohuiCircle: the action, category and
        // flags are set on it directly.
        intent = createActionIntent(intent, actionTownDetail);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
        ActivityStackManager.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

}

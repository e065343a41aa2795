/*
 * Opens the built-in player VideoGSYActivity for a RemenBean and chooses the extras by where the
 * item comes from. Each entry point walks the same chain: the from value "优酷", then "戏缘", then a
 * status of "离线", then from "cctv", and finally "优酷原生". The first match wins, and a bean that
 * matches none of these opens nothing. Every branch builds a fresh explicit intent, packs a Bundle
 * plus the whole bean under remenBean, and starts it from the application context. These methods
 * hide, rather than override, the same-named statics of ActivityNavigator.
 */
package com.example.threelibrary.util;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.video.VideoGSYActivity;
import com.jgl.baselibrary.model.RemenBean;

import com.example.threelibrary.util.StringUtils;

/**
 * Extending ActivityNavigator lets callers also reach its launchers through this class, for
 * example VideoNavigator.openBookInfo.
 */
public abstract class VideoNavigator extends ActivityNavigator {

    /**
     * Because from is tested before status, an item from "戏缘" or "优酷" whose status is "离线" still
     * takes its from branch. Each getFrom comparison puts the constant first, so a null from
     * simply fails to match.
     */
    public static void forwardRemenToF(RemenBean remenBean) {
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            // The detail url is apiHost + "/xiquDetail/" + mId, so mId "42" gives apiHost followed
            // by "/xiquDetail/42". Only this branch takes parentMId, title and status from the
            // bean itself.
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getTitle());
            bundle.putString("status", remenBean.getStatus());
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            // The bean is attached as the remenBean extra alongside the bundle; putExtras merges
            // the bundle keys into the intent, so both are delivered together.
            intent.putExtra("remenBean", remenBean);
            // Android expects FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
            // non-Activity context such as BaseApplication.instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            // Here parentMId is the item's own mId, the title comes from getName and status is
            // fixed to "在线", unlike in the "优酷" branch.
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            // Only the offline branch also passes mId as its own extra and fixes status to "离线".
            // The bean extra is put before putExtras, which is harmless because the keys differ.
            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());
            intent.putExtra("remenBean", remenBean);
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            // Same extras as the "戏缘" branch.
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(remenBean.getFrom())) {
            // Native "优酷" items only get a toast here; in forwardRemenToC and openVideoChecked the
            // same branch does nothing.
            TrStatic.showToast("没有设置视频From");
        }
    }

    /**
     * 用户C跳转
     *
     * @param remenBean
     */
    public static void forwardRemenToC(RemenBean remenBean) {
        // Builds exactly the same intents as forwardRemenToF, branch for branch; the only
        // difference is that an "优酷原生" item is ignored silently instead of showing a toast.
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getTitle());
            bundle.putString("status", remenBean.getStatus());
            bundle.putString("detailType",remenBean.getDetailType());
            bundle.putInt("fun",remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());
            intent.putExtra("remenBean", remenBean);
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getmId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("videoUrl", remenBean.getVideoUrl());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(remenBean.getFrom())) {
        }
    }

    /**
     * 用于定义跳转和使用打开内置视频
     *
     * @param remenBean
     */
    public static void forwardRemenToD(RemenBean remenBean) {
        // Passes the bean unchanged to openVideoChecked, so both entry points open the player the
        // same way.
        openVideoChecked(remenBean);
    }

    /**
     * 用于定义跳转和使用打开内置视频
     *
     * @param remenBean
     */
    public static void openVideoChecked(RemenBean remenBean) {
        // In debug mode an empty parentMId only triggers a toast; the method then continues and
        // passes whatever parentMId holds.
        if (StringUtils.isEmpty(remenBean.getParentMId()) && BaseApplication.debugMode) {
            TrStatic.showToast("缺少parentMId");
        }

        // Differs from forwardRemenToF in every branch in two ways: parentMId always comes from
        // getParentMId rather than mId, and no videoUrl extra is put into the bundle.
        if ("优酷".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            // The url is built the same way as in the other methods, from apiHost and mId.
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getTitle());
            bundle.putString("status", remenBean.getStatus());
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("戏缘".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.putExtra("remenBean", remenBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("离线".equals(remenBean.getStatus())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            // As in the other methods, only the offline branch adds a separate mId extra and fixes
            // status to "离线".
            bundle.putString("mId", remenBean.getmId());
            bundle.putString("status", "离线");
            bundle.putString("detailType", remenBean.getDetailType());
            intent.putExtra("remenBean", remenBean);
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("cctv".equals(remenBean.getFrom())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.instance, VideoGSYActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", TrStatic.apiHost + "/xiquDetail/" + remenBean.getmId());
            bundle.putString("parentMId", remenBean.getParentMId());
            bundle.putInt("vIndex", remenBean.getvIndex());
            bundle.putString("from", remenBean.getFrom());
            bundle.putString("title", remenBean.getName());
            bundle.putString("status", "在线");
            bundle.putString("detailType", remenBean.getDetailType());
            bundle.putInt("fun", remenBean.getFun());
            intent.putExtra("remenBean", remenBean);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);
        } else if ("优酷原生".equals(remenBean.getFrom())) {
        }
    }

}

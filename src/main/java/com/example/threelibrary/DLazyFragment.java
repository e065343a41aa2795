/*
 * Base fragment that delays its data load until the user can see it. While hidden it installs an
 * empty FrameLayout as the root, and later content is swapped into that container. loadData runs
 * once per view lifetime, from initView or from the first visible setUserVisibleHint, and it
 * registers the fragment on EventBus. After that, the final lifecycle overrides forward to the
 * onXxxLazy, onVisible and onInvisible hooks only while the loaded flag is set. onDestroyView
 * unregisters the fragment and clears the flag, so a recreated view loads again.
 */
package com.example.threelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.http.RequestParams;

public class DLazyFragment extends BaseFragment {

    /**
     * Kept so a load deferred to setUserVisibleHint receives the same Bundle that initView got.
     */
    private Bundle savedState;
    /**
     * Placeholder root used only when loading is deferred; it stays null when loadData runs
     * straight from initView.
     */
    private FrameLayout frameContainer;

    public void postEvent(int what, Object obj) {

        // Only objects registered on the default bus receive this; the fragment itself registers
        // in loadData.
        EventBus.getDefault().post(
                new EventMessage().setCode(what).setData(obj)
        );
    }

    @Override
    public void handleEvent(EventMessage eventMessage) {

    }

    @Override
    @Subscribe
    public void onEvent(EventMessage event) {
        // Every bus message is routed to handleEvent, which is empty here, so a subclass overrides
        // that method to react.
        handleEvent(event);
    }

    public Context context;

    public Bundle arguments;

    public RequestParams buildParams(String url) {
        // These values come from the arguments read in initView, so fun is sent as "0" and the two
        // ids may be null before then.
        RequestParams params = TrStatic.buildRequestParams(url);
        params.addQueryStringParameter("fun", "" + fun);
        params.addQueryStringParameter("queryCunMId", cunMId);
        params.addQueryStringParameter("queryUuid", uuid);
        return params;
    }

    public Toolbar toolbar;
    //队友mid
    public String cunMId;

    public LoadingPopupView loadingPopup;

    public String uuid;
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public String currentUuid = TrStatic.generateRandomId();

    public int fun = 0;
    private boolean lazyLoad = true;


    public DLazyFragment self = null;

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        this.self = this;
        context = getContext();

        // The cast needs the host activity to be a DActivity; any other host throws
        // ClassCastException here.
        loadingPopup = TrStatic.createLoadingPopup((DActivity) getContext());

        savedState = saveInstanceState;
        arguments = getArguments();
        if (arguments != null) {
            // If the lazy-load key is absent, the current default of true is kept.
            lazyLoad = arguments.getBoolean("intent_boolean_lazyLoad", lazyLoad);
            cunMId = arguments.getString("queryCunMId");
            uuid = arguments.getString("queryUuid");
            fun = arguments.getInt("fun");
        }
        // visibleHint -1 means setUserVisibleHint has not run yet, so the framework hint is asked
        // instead; 1 counts as visible and 0 as hidden.
        boolean visibleToUser = visibleHint == -1 ? getUserVisibleHint() : visibleHint == 1;
        if (lazyLoad) {
            if (visibleToUser && !loaded) {
                // Set before loading so a later setUserVisibleHint(true) does not load a second
                // time.
                loaded = true;
                loadData(saveInstanceState);
            } else {
                // Not visible yet: install an empty container and load later
                LayoutInflater inflater = layoutInflater;
                // Falls back to an inflater from the application context when none is available
                // yet.
                if (inflater == null) {
                    inflater = LayoutInflater.from(getAppContext());
                }
                frameContainer = new FrameLayout(inflater.getContext());
                // The base createContentView returns null, so the placeholder stays empty unless a
                // subclass supplies a view.
                View contentView = createContentView(inflater, frameContainer);
                if (contentView != null) frameContainer.addView(contentView);
                frameContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Calling the super version skips this class's override, so no toolbar or back
                // listeners are wired to the bare placeholder.
                super.setRootView(frameContainer);
            }
        } else {
            loaded = true;
            loadData(saveInstanceState);
        }
    }
    public CommonTitleBar titleBar = null;

    @Override
    public void setContentLayout(int layoutId) {
        // Replaces content normally until a lazy root has been attached to a parent; after that,
        // only the placeholder's children are swapped, keeping the attached root in place.
        if (!lazyLoad || getRootView() == null || getRootView().getParent() == null) {
            super.setContentLayout(layoutId);
        } else {
            frameContainer.removeAllViews();
            View view = layoutInflater.inflate(layoutId, frameContainer, false);
            frameContainer.addView(view);
        }
    }

    @Override
    public void setRootView(View contentView) {
        if (!lazyLoad || getRootView() == null || getRootView().getParent() == null) {
            super.setRootView(contentView);
        } else {
            frameContainer.removeAllViews();
            frameContainer.addView(contentView);
        }
        // Runs after every root change, so whichever toolbar or back view is present in the new
        // content finishes the activity when tapped.
        toolbar = (Toolbar) findViewOrNull(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        if (findViewOrNull(R.id.back) != null) {
            findViewOrNull(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    public void initTitleBar() {
        titleBar = (CommonTitleBar) findViewOrNull(R.id.commonTitleBar);
    }

    public boolean eventBusEnabled = true;
    public Boolean isSelf() {
        // True only when uuid is non-empty, neither the current uuid nor cunMId is "-1", and uuid
        // equals the current uuid; an empty uuid also shows a toast.
        if (StringUtils.isEmpty(uuid)) {
            TrStatic.showToast("queryUuid为空");
            return false;
        }
        if ("-1".equals(TrStatic.getCurrentUuid()) || "-1".equals(cunMId)) {
            return false;
        }
        if (uuid.equals(TrStatic.getCurrentUuid())) {
            return true;
        }
        return false;

    }
    // -1 until setUserVisibleHint has been called, then 1 (visible) or 0 (hidden)
    private int visibleHint = -1;

    private boolean loaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser ? 1 : 0;
        // The first visible hint after a root exists runs the deferred load, then calls
        // onResumeLazy, which onResume skipped while loaded was false.
        if (isVisibleToUser && !loaded && getRootView() != null) {
            loaded = true;
            loadData(savedState);
            onResumeLazy();
        }
        // visibleDispatched records the last dispatch so that onStart and onStop do not repeat it.
        if (loaded && getRootView() != null) {
            if (isVisibleToUser) {
                visibleDispatched = true;
                onVisible();
            } else {
                visibleDispatched = false;
                onInvisible();
            }
        }
    }

    private boolean visibleDispatched = false;

    public String title=null;


    //加入群聊的
    public Boolean isInList() {
        // Compares cunMId with the string form of each list entry's mId, so mId 42 matches "42";
        // an empty cunMId shows a toast and returns false.
        if (StringUtils.isEmpty(cunMId)) {
            TrStatic.showToast("queryId 为 空");
            return false;
        }
        for (SuperBean superBean :
                (List<SuperBean>) TrStatic.getCunList()) {
            if (cunMId.equals("" + superBean.getmId())) {
                return true;
            }
        }
        return false;
    }

    protected void loadData(Bundle saveInstanceState) {
        if (eventBusEnabled) {
            // Paired with unregisterEventBus in onDestroyView, which runs only for loaded
            // fragments, giving one register per load.
            EventBus.getDefault().register(this);
        }
        if (arguments != null) {
            // The title bar is shown only when the showFrameTitle argument exists; otherwise it is
            // hidden.
            if (arguments.getString("showFrameTitle") != null) {
                if (findView(R.id.title_layout) != null) {
                    findView(R.id.title_layout).setVisibility(View.VISIBLE);
                }
                try {
                    String title = arguments.getString("title");
                    if (StringUtils.isNotEmpty(title)) {
                        findTextView(R.id.title).setText(title);
                        // "A·B" ends up showing "B"; a title without "·" throws at index 1, and
                        // the catch leaves the full title set on the line before.
                        findTextView(R.id.title).setText(title.split("·")[1]);
                    }
                } catch (Exception e) {
                }
            } else {
                if (findView(R.id.title_layout) != null) {
                    findView(R.id.title_layout).setVisibility(View.GONE);
                }
            }
        } else {
            if (findView(R.id.title_layout) != null) {
                findView(R.id.title_layout).setVisibility(View.GONE);
            }
        }

        // Looked up after content exists; titleBar stays null if the layout has no commonTitleBar.
        initTitleBar();
    }

    protected void unregisterEventBus() {
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (loaded) {
            onDestroyViewLazy();
            unregisterEventBus();
        }
        // Cleared so a recreated view loads again through initView or setUserVisibleHint.
        loaded = false;
    }

    /** Called when the view of a loaded fragment is destroyed. */
    protected void onDestroyViewLazy() {}

    @Override
    public final void onPause() {
        super.onPause();
        if (loaded) {
            onPauseLazy();
        }
    }

    protected void onPauseLazy() {}

    @Override
    public final void onResume() {
        super.onResume();
        if (loaded) {
            onResumeLazy();
        }
    }

    protected void onResumeLazy() {}

    @Override
    public final void onStart() {
        super.onStart();
        // Sends onVisible when the fragment starts while marked visible, unless it was already
        // sent.
        if (loaded && !visibleDispatched && getUserVisibleHint()) {
            visibleDispatched = true;
            onVisible();
        }
    }

    protected void onVisible() {}

    @Override
    public final void onStop() {
        super.onStop();
        // Mirrors onStart, sending onInvisible only if onVisible was the last dispatch.
        if (loaded && visibleDispatched && getUserVisibleHint()) {
            visibleDispatched = false;
            onInvisible();
        }
    }

    protected void onInvisible() {}

}

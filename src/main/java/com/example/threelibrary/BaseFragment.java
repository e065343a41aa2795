/*
 * Base fragment whose view is supplied by the subclass inside initView, through setContentLayout
 * or setRootView, because onCreateView is final and returns that view. onCreate marks the fragment
 * created, runs initData and only then captures the application context, so getAppContext is null
 * inside initData. onDestroyView clears the view, container and inflater and unregisters from
 * EventBus when eventBusRegistered is true. Events delivered to onEvent are forwarded to the
 * abstract handleEvent.
 */
package com.example.threelibrary;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperTextView;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

abstract class BaseFragment extends Fragment {
    /**
     * This class never registers with EventBus; a subclass that registers must set this so
     * onDestroyView unregisters it.
     */
    public boolean eventBusRegistered = false;
    public boolean created = false;
    private View rootView = null;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;
    private Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    public void setContentLayout(@LayoutRes int contentLayoutId) {
        // Works only while initView runs: the inflater and container come from onCreateView and
        // are nulled in onDestroyView; attachToRoot is false because onCreateView returns the view
        // itself.
        setRootView((ViewGroup) layoutInflater.inflate(contentLayoutId, container, false));
    }

    /**
     * 初始化每个页面自己的UI样式，View初始化等
     *
     * @param savedInstanceState
     */
    protected void initView(Bundle savedInstanceState) {

    }

    public void setRootView(View root) {
        rootView = root;
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(@IdRes int viewId) {
        // The find helpers all return null before initView sets a root view and after
        // onDestroyView clears it.
        if (rootView != null) return rootView.findViewById(viewId);
        return null;
    }

    public TextView findTextView(@IdRes int viewId) {
        if (rootView != null) return rootView.findViewById(viewId);
        return null;
    }

    public SuperTextView findSuperTextView(@IdRes int viewId) {
        if (rootView != null) return rootView.findViewById(viewId);
        return null;
    }

    /**
     * T is inferred from the caller, so a wrong type shows up as a ClassCastException at the call
     * site.
     */
    public <T extends View> T findViewOrNull(@IdRes int viewId) {
        if (rootView != null) return rootView.findViewById(viewId);
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        // With no root view set in initView, the Fragment default is returned instead of a custom
        // view.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        initData();
        // getActivity() is attached at this point of the lifecycle; the context is captured after
        // initData, so initData cannot use it.
        this.appContext = getActivity().getApplicationContext();
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.created = false;
        this.rootView = null;
        this.container = null;
        this.layoutInflater = null;
        // Unregisters only when the flag says a registration happened.
        if (this.eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        handleEvent(eventMessage);
    }

    public abstract void handleEvent(EventMessage eventMessage);

    public TextView setClickableText(TextView textView, String text, TrStatic.OnCommonListener onCommonListener) {
        // The auto-link mask is set before setText so the links are found in the new text; the
        // movement method makes both the links and the clickable spans respond to taps.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(TrStatic.toClickableText(text, onCommonListener));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

}

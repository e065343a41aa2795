// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves here.
// BasePopupView is the root of every popup: a full-screen FrameLayout laid over the activity's
// decor view (a dimmed backdrop when hasShadowBg) holding the subclass's layout
// (getImplLayoutId). It calls the hooks subclasses override: onCreate once, when the layout is
// first built; onShow once it is on screen; onDismiss when it has gone. There are no animations.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean isCreated = false;
    private Runnable dismissWithRunnable;
    /** Holds the subclass's layout; sized and placed by the popup kind (centre, bottom ...). */
    private FrameLayout contentContainer;
    private View implView;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && popupInfo != null
                            && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /** The subclass's own layout, inflated into the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits on the screen; the popup kinds (centre, bottom ...) set it. */
    int contentGravity() {
        return Gravity.CENTER;
    }

    /** Whether the content fills the whole screen (the image viewer). */
    boolean contentFillsScreen() {
        return false;
    }

    /** Called once, after the layout is built and before the first show. */
    protected void onCreate() {
    }

    /** Called when the popup is on screen. */
    protected void onShow() {
    }

    /** Called when the popup has left the screen. */
    protected void onDismiss() {
    }

    protected void beforeDismiss() {
    }

    protected void doAfterShow() {
    }

    protected void doAfterDismiss() {
    }

    /** The box holding the subclass's layout. */
    public View getPopupContentView() {
        return contentContainer;
    }

    /** The view inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        return implView;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Builds the content box and inflates the subclass's layout into it. */
    protected void initPopupContent() {
        contentContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxW = getMaxWidth();
                int maxH = getMaxHeight();
                if (maxW > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxW) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.AT_MOST);
                }
                if (maxH > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxH) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Taps inside the content must not reach the backdrop's dismiss-on-outside handler.
        contentContainer.setClickable(true);
        boolean full = contentFillsScreen();
        int w = getPopupWidth() > 0 ? getPopupWidth() : (full ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        int h = getPopupHeight() > 0 ? getPopupHeight() : (full ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        LayoutParams lp = new LayoutParams(w, h);
        lp.gravity = contentGravity();
        if (contentGravity() == Gravity.BOTTOM || contentGravity() == Gravity.TOP) {
            lp.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.MATCH_PARENT;
        }
        addView(contentContainer, lp);
        addInnerContent(contentContainer);
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(implView);
        }
    }

    /** Views the popup kind itself puts under the subclass's layout (the image pager ...). */
    void addInnerContent(FrameLayout container) {
    }

    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            Log.w("XPopup", "no activity to show " + getClass().getSimpleName() + " on");
            return this;
        }
        if (!isCreated) {
            initPopupContent();
            isCreated = true;
            onCreate();
        }
        setBackgroundColor(popupInfo != null && Boolean.TRUE.equals(popupInfo.hasShadowBg)
                ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        popupStatus = PopupStatus.Showing;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (popupStatus != PopupStatus.Showing) {
                    return;
                }
                popupStatus = PopupStatus.Show;
                onShow();
                doAfterShow();
            }
        });
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        doAfterDismiss();
        if (dismissWithRunnable != null) {
            Runnable r = dismissWithRunnable;
            dismissWithRunnable = null;
            r.run();
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    public void delayDismissWith(long delay, final Runnable runnable) {
        postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                dismissWith(runnable);
            }
        }, delay);
    }

    private void postDelayedOnMain(Runnable r, long delay) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(r, delay);
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    /** Drops the built layout; a later show() builds it again and calls onCreate again. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        contentContainer = null;
        implView = null;
        isCreated = false;
    }
}

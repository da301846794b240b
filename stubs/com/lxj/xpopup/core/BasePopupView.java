// Stand-in for the XPopup library (com.lxj.xpopup), not served by the registry: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup: a full-screen layer added to the activity's decor view, holding the content
 * inflated from {@link #getImplLayoutId()}. Lifecycle: onCreate (once), onShow, onDismiss.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    private static final String TAG = "BasePopupView";
    private static final long ANIMATION_MS = 200;
    private static final int SHADOW_COLOR = 0x7F000000;

    // Options, set by XPopup.Builder.
    public boolean dismissOnBackPressedOption = true;
    public boolean dismissOnTouchOutsideOption = true;
    public boolean hasShadowBgOption = true;
    public boolean destroyOnDismissOption = false;
    public PopupAnimation popupAnimationOption;

    final FrameLayout implContainer;
    private View implView;
    private boolean created;
    private boolean showing;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /** As in XPopup 2.x: created with the content, resumed while shown, destroyed with the popup. */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public BasePopupView(Context context) {
        super(context);
        implContainer = new ContentContainer(context);
        implContainer.setClickable(true); // taps on the content do not count as "outside"
        addView(implContainer, new LayoutParams(defaultContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, contentGravity()));
        setOnClickListener(v -> {
            if (isDismissOnTouchOutside()) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
    }

    /** Gravity of the content inside the full-screen layer. */
    int contentGravity() {
        return android.view.Gravity.CENTER;
    }

    /** Width of the content when the popup does not ask for one. */
    int defaultContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Layout resource of the popup's content; 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content in px; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Exact width of the content in px; 0 means the popup's default. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Called once, after the content has been inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed and removed. */
    protected void onDismiss() {
    }

    /** Called after dismissal when the popup was built with destroyOnDismiss. */
    protected void onDestroy() {
    }

    /** Whether a tap outside the content dismisses the popup. */
    public boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutsideOption;
    }

    /** Back key while showing; returns true when handled. */
    protected boolean onBackPressed() {
        if (dismissOnBackPressedOption) {
            dismiss();
        }
        return true;
    }

    /** The inflated content view (null before the first show). */
    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            Log.w(TAG, "cannot show popup: no live Activity in its context");
            return this;
        }
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                implView = LayoutInflater.from(getContext()).inflate(layoutId, implContainer, false);
                implContainer.addView(implView);
            }
            created = true;
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        int width = getPopupWidth() > 0 ? getPopupWidth() : defaultContentWidth();
        implContainer.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, contentGravity()));
        setBackgroundColor(hasShadowBgOption ? SHADOW_COLOR : Color.TRANSPARENT);

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        animate().cancel();
        if (animated()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_MS).start();
        } else {
            setAlpha(1f);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    /** Called when dismissing starts, before the popup leaves the screen. */
    protected void beforeDismiss() {
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        beforeDismiss();
        animate().cancel();
        if (animated() && isAttachedToWindow()) {
            animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(this::removeAfterDismiss).start();
        } else {
            removeAfterDismiss();
        }
    }

    private void removeAfterDismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (destroyOnDismissOption) {
            onDestroy();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    private boolean animated() {
        return popupAnimationOption != PopupAnimation.NoAnimation;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                return onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the content and keeps it within getMaxWidth(). */
    private final class ContentContainer extends FrameLayout {
        ContentContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = getMaxWidth();
            if (max > 0) {
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                int size = MeasureSpec.getSize(widthMeasureSpec);
                if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(max,
                            mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout, which is not served: a FrameLayout
// holding two children, the secondary view (first child) behind and the main view (second child)
// on top. Opening slides the main view aside by the secondary view's width, away from the side the
// secondary view sits on (its layout_gravity); a horizontal drag opens or closes it. No XML
// attributes are read.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Told when the user or a caller opens or closes the layout; used by ViewBinderHelper. */
    interface StateListener {
        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private boolean opened;
    private StateListener stateListener;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        setState(true, animation, true);
    }

    public void close(boolean animation) {
        setState(false, animation, true);
    }

    public boolean isOpened() {
        return opened;
    }

    void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Sets the state without telling the listener (used when a recycled row is bound). */
    void applyState(boolean open) {
        setState(open, false, false);
    }

    private void setState(boolean open, boolean animation, boolean notify) {
        boolean changed = opened != open;
        opened = open;
        View main = getMainView();
        if (main != null) {
            float target = open ? getOpenOffset() : 0f;
            main.animate().cancel();
            if (animation) {
                main.animate().translationX(target).setDuration(ANIMATION_MS).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (changed && notify && stateListener != null) {
            if (open) {
                stateListener.onOpened(this);
            } else {
                stateListener.onClosed(this);
            }
        }
    }

    private View getSecondaryView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Signed distance the main view moves when open: negative when the secondary view is on the right. */
    private float getOpenOffset() {
        View secondary = getSecondaryView();
        if (secondary == null) {
            return 0f;
        }
        boolean onRight = secondary.getLeft() + secondary.getWidth() / 2f >= getWidth() / 2f;
        return onRight ? -secondary.getWidth() : secondary.getWidth();
    }

    private float clamp(float translation) {
        float offset = getOpenOffset();
        float min = Math.min(offset, 0f);
        float max = Math.max(offset, 0f);
        return Math.max(min, Math.min(max, translation));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        if (main != null && !dragging) {
            main.animate().cancel();
            main.setTranslationX(opened ? getOpenOffset() : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = getMainView();
        if (main == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(event)) {
                    main.setTranslationX(clamp(downTranslation + event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release the open or closed state depends only on whether the main view
                    // has moved past half the open distance; unlike the real library, the speed of
                    // a fling does not count.
                    boolean open = Math.abs(main.getTranslationX()) > Math.abs(getOpenOffset()) / 2f;
                    setState(open, true, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        View main = getMainView();
        downTranslation = main == null ? 0f : main.getTranslationX();
        dragging = false;
    }

    private boolean checkDragStart(MotionEvent event) {
        if (!dragging) {
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                View main = getMainView();
                if (main != null) {
                    main.animate().cancel();
                }
            }
        }
        return dragging;
    }
}

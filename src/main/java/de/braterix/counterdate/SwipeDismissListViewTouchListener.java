/*
 * Turns a sideways drag on a ListView row into a dismiss gesture. ACTION_DOWN picks the row under
 * the finger if the list is not being dragged to scroll and canDismiss allows it. ACTION_MOVE
 * decides between a swipe and a vertical scroll once the finger passes the touch slop, then drags
 * and fades the row. ACTION_UP either slides the row out and calls onDismiss, or animates it back.
 * Pausing during scrolls only works if the listener from makeScrollListener is set on the same
 * list. Each gesture's fields are cleared by reset at its start and end.
 */
package de.braterix.counterdate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped away sideways. A row that is dragged past half its width,
 * or flung sideways, slides out and is handed to the callbacks; any other row slides back. Taps,
 * long presses and vertical moves still reach the list.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked on each press with the adapter position under the finger. onDismiss
     * receives that one position in a one-element array, and whether the row left to the right.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions, boolean fromRight);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    /**
     * Distance in pixels a finger must travel before a move counts as a swipe or a scroll.
     */
    private final int mSlop;
    /**
     * Eight times the platform minimum, in pixels per second, so only a fast sideways flick
     * dismisses a row that has not passed half the list's width.
     */
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Duration of the slide-out and slide-back animations.
     */
    private final long mAnimationTime;

    /**
     * True while the user drags the list to scroll; presses then start no swipe.
     */
    private boolean mPaused;
    private VelocityTracker mVelocityTracker;
    /**
     * The row under the finger at ACTION_DOWN and its adapter position; they are meaningful only
     * while mVelocityTracker is not null.
     */
    private View mRow;
    private int mPosition;
    private float mDownX;
    private float mDownY;
    /**
     * Set once a move is judged a horizontal swipe; from then on the gesture is consumed here.
     */
    private boolean mSwiping;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        mListView = listView;
        mCallbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        mSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Holds swipes off while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL pauses. Idle or a running fling clears the flag,
                // so a press during a fling can still start a swipe.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears anything left from a gesture whose end never reached this listener.
                reset();
                int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                if (!mPaused && position != ListView.INVALID_POSITION && mCallbacks.canDismiss(position)) {
                    // getChildAt takes an index among the visible children, so the adapter
                    // position is shifted by the first visible one. For example, position 12 with
                    // 10 first visible is child 2.
                    mRow = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                    mPosition = position;
                    // Raw screen coordinates stay steady while the row itself moves under the
                    // finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                // The list sees the press too, for taps and long presses.
                return false;

            case MotionEvent.ACTION_MOVE:
                // No tracker means the press did not start on a row that can be dismissed, so the
                // move belongs to the list.
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                if (!mSwiping) {
                    // Example with a slop of 16: a move of 20 right and 5 down starts a swipe,
                    // while 10 right and 20 down resets and lets the list scroll.
                    if (Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                        mSwiping = true;
                        // Stops the list and its parents from taking the rest of the gesture as a
                        // scroll.
                        mListView.requestDisallowInterceptTouchEvent(true);
                        // The list drops its pending tap and long press.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mListView.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(deltaY) > mSlop) {
                        // A vertical move scrolls the list.
                        reset();
                        return false;
                    }
                }
                if (mSwiping) {
                    mRow.setTranslationX(deltaX);
                    // Alpha falls linearly with distance. On a 1000-px list a 250-px drag gives
                    // 0.75, and at the full width it reaches 0.
                    mRow.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / mListView.getWidth()));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                // A press that never became a swipe is left to the list, so its click still goes
                // through.
                if (mVelocityTracker == null || !mSwiping) {
                    reset();
                    return false;
                }
                mVelocityTracker.addMovement(event);
                // 1000 gives velocities in pixels per second, the unit of the fling bounds.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float dragX = event.getRawX() - mDownX;
                // A fling counts only when its speed lies within the bounds, it is more sideways
                // than vertical, and it points the same way as the drag. A flick back toward the
                // start never dismisses.
                boolean flung = Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) <= mMaxFlingVelocity
                        && Math.abs(velocityX) > Math.abs(mVelocityTracker.getYVelocity()) && velocityX * dragX > 0;
                // Example on a 1000-px list: a 600-px drag dismisses at any speed, while a 200-px
                // drag dismisses only if flung.
                if (Math.abs(dragX) > mListView.getWidth() / 2f || flung) {
                    dismiss(mRow, mPosition, dragX > 0);
                } else {
                    mRow.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                // The animation holds its own references to the row and position, so the fields
                // can be cleared at once.
                reset();
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // A cancelled swipe slides the row back into place.
                    mRow.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                reset();
                return false;

            default:
                return false;
        }
    }

    private void dismiss(final View row, final int position, final boolean fromRight) {
        row.animate().translationX(fromRight ? mListView.getWidth() : -mListView.getWidth()).alpha(0)
                .setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The row's animator is shared, so the listener is removed; otherwise
                        // later animations on the reused view would call onDismiss again.
                        row.animate().setListener(null);
                        mCallbacks.onDismiss(mListView, new int[]{position}, fromRight);
                        // The row view is reused by the list for another item.
                        row.setTranslationX(0);
                        row.setAlpha(1);
                    }
                });
    }

    private void reset() {
        if (mVelocityTracker != null) {
            // recycle hands the tracker back to the platform, so the field is nulled and the
            // tracker is never touched again.
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
        mRow = null;
        mSwiping = false;
    }
}

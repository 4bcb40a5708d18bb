/*
 * A ListView with a pull-down header that starts a refresh and a pull-up footer that loads more,
 * both reported to a PageCallback. onTouchEvent divides finger movement by OFFSET_RATIO and
 * applies it to the header's visible height at the top of the list, or to the footer's bottom
 * margin at the end. On release it may call onRefresh or onLoadMore, then animates the view back
 * through one shared Scroller; computeScroll applies each frame to whichever view scrollTarget
 * names. pullRefreshing and isLoadingMore keep a refresh and a load from starting together and are
 * cleared by stopRefresh and stopLoadMore. The footer joins the list on the first setAdapter, and
 * the last refresh time is kept in SharedPrefs under timestampName.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.listener.PageCallback;
import com.bralafen.utils.DateUtils;
import com.bralafen.utils.SharedPrefs;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"}) public class NormalXListView extends ListView implements AbsListView.OnScrollListener {
    // -1 marks no reference point. onTouchEvent takes the current raw position when it finds -1,
    // and any action other than down or move sets lastY back to -1.
    private float lastY = -1;
    private float lastX = -1;
    // drag distance is divided by this ratio
    private static final float OFFSET_RATIO = 1.8f;
    private Context context;
    private XListViewHeader headerView;
    // header view content, hidden when pull refresh is disabled.
    RelativeLayout headerContent;
    private TextView headerTimeView;
    private TextView headerHintView;
    private XListViewFooter footerView;
    private TextView footerHintView;
    // 表头超过此高度时松开即刷新
    int headerHeightLimit;
    // -- footer view
    // 滚动停止时自动加载更多
    private boolean autoLoadMore = false;
    // 上拉加载更多的距离
    private static final int PULL_LOAD_THRESHOLD = 50;
    // 下拉刷新是否有效
    private boolean pullRefreshEnabled = true;
    // 上拉加载是否有效
    private boolean pullLoadEnabled;
    // Keeps the footer from being added again when setAdapter is called more than once.
    private boolean footerAdded = false;
    // tracking whether is refreshing.
    private boolean pullRefreshing = false;
    // true for loading more ,false for not loading more
    private boolean isLoadingMore;
    // key under which the last refresh time is stored
    private String timestampName;
    // 用来定位是哪一个栏目
    private String columnId;
    // The caller's listener. ListView's own scroll listener slot holds this view (set in init),
    // which forwards each callback here.
    private OnScrollListener scrollListener;
    // 下拉刷新的逻辑对象
    private PageCallback listener;
    // Latest count from onScroll, which includes the header and footer; onTouchEvent uses it to
    // tell when the last row is on screen.
    private int totalItemCount;
    private Scroller scroller;
    private static final int SCROLL_DURATION = 400;
    private SlidingDirectionListener slidingListener;
    // Picks the view the running scroll animates: SCROLL_TARGET_HEADER drives the header height,
    // SCROLL_TARGET_FOOTER the footer's bottom margin.
    private int scrollTarget;
    private static final int SCROLL_TARGET_HEADER = 0;
    private static final int SCROLL_TARGET_FOOTER = 1;

    private ScrollIdleTimer idleTimer;

    // onScrollChanged is called while the header is dragged and on each scroller frame.
    public interface OnXScrollListener extends OnScrollListener {
        public void onScrollChanged(View view);
    }

    // Called from touch moves of more than 5 pixels in either direction.
    public interface SlidingDirectionListener {
        public void onSlideUp();

        public void onSlideDown();
    }

    /**
     * 顶部下拉刷新箭头和转轮
     */
    public class XListViewHeader extends LinearLayout {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_LOADING = 2;

        private LinearLayout contentLayout;
        private ImageView arrowView;
        private ProgressBar progressView;
        private TextView hintView;
        /**
         * Starts at STATE_NORMAL; setState compares against it to pick the arrow animation.
         */
        private int state = STATE_NORMAL;
        private Animation rotateUpAnimation;
        private Animation rotateDownAnimation;
        private final int rotateDuration = 180;

        public XListViewHeader(Context context) {
            super(context);
            init(context);
        }

        public XListViewHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            // 初始情况，设置下拉刷新view高度为0
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            // The content starts at height 0 inside the header, so the header takes no space until
            // setVisibleHeight grows it.
            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);

            addView(contentLayout, lp);
            setGravity(Gravity.BOTTOM);

            arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
            hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
            progressView = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

            // Both turns pivot on the arrow's center. The up turn goes from 0 to -180 degrees when
            // the header passes the limit, the down turn goes back when it drops below, and
            // fillAfter holds the arrow at the end angle.
            rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            rotateUpAnimation.setDuration(rotateDuration);
            rotateUpAnimation.setFillAfter(true);
            rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            rotateDownAnimation.setDuration(rotateDuration);
            rotateDownAnimation.setFillAfter(true);
        }

        /**
         * Replaces the content's fixed height with WRAP_CONTENT, so the next layout shows it at
         * its natural height.
         */
        @SuppressWarnings("unused") public void showFullHeight() {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(params);
        }

        /**
         * Reads the laid-out height, which reflects the last layout pass rather than the height
         * most recently set.
         */
        @SuppressWarnings("unused") public int getVisibleHeight() {
            return contentLayout.getHeight();
        }

        @SuppressWarnings("unused") public void setState(int state) {
            // Returning early on an unchanged state means a drag that stays past the limit does
            // not restart the arrow turn.
            if (state == this.state) return;

            if (state == STATE_LOADING) {
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }

            switch (state) {
                case STATE_NORMAL:
                    // The arrow turns back only when leaving READY; leaving LOADING, it was hidden
                    // and its animation cleared, so it reappears unrotated.
                    if (this.state == STATE_READY) {
                        arrowView.startAnimation(rotateDownAnimation);
                    }
                    if (this.state == STATE_LOADING) {
                        arrowView.clearAnimation();
                    }
                    hintView.setText(R.string.xlistview_header_hint_normal);
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY) {
                        arrowView.clearAnimation();
                        arrowView.startAnimation(rotateUpAnimation);
                        hintView.setText(R.string.xlistview_header_hint_ready);
                    }
                    break;
                case STATE_LOADING:
                    hintView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
                    break;
            }

            this.state = state;
        }

        public void setVisibleHeight(int height) {
            // Negative heights clamp to 0, so dragging up past a closed header leaves it closed.
            if (height < 0) height = 0;

            LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
            lp.height = height;
            contentLayout.setLayoutParams(lp);
        }
    }

    /**
     * 上拉加载更多控件
     */
    public class XListViewFooter extends LinearLayout {
        public final static int STATE_NORMAL = 0;
        public final static int STATE_READY = 1;
        public final static int STATE_LOADING = 2;

        private Context context;

        private View contentView;
        private View progressBar;
        private TextView hintView;

        public XListViewFooter(Context context) {
            super(context);
            init(context);
        }

        public XListViewFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            this.context = context;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
            addView(moreView);
            moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            contentView = moreView.findViewById(R.id.xlistview_footer_content);
            progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
            hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        }

        /**
         * 非加载时仅仅显示文本信息
         */
        @SuppressWarnings("unused") public void showHintOnly() {
            hintView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * 显示加载进度圈
         */
        @SuppressWarnings("unused") public void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Collapses the footer content to height 0 while the footer stays in the list; showFooter
         * restores WRAP_CONTENT.
         */
        public void hideFooter() {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.height = 0;
            contentView.setLayoutParams(params);
        }

        public void showFooter() {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(params);
        }

        /**
         * The bottom margin is how far the footer has been pulled up; PULL_LOAD_THRESHOLD and the
         * reset animation both work on it.
         */
        public int getBottomMargin() {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            return lp.bottomMargin;
        }

        /**
         * 修改底部边距
         */
        public void setBottomMargin(int height) {
            // Negative values are ignored, not clamped: a margin of 10 moved by -20 stays at 10.
            if (height < 0) return;
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }

        public void setState(int state) {
            // The progress bar is hidden first and shown again only for STATE_LOADING; any state
            // other than READY and LOADING shows the normal hint.
            progressBar.setVisibility(View.INVISIBLE);

            if (state == STATE_READY) {
                hintView.setText(R.string.xlistview_footer_hint_ready);
            } else if (state == STATE_LOADING) {
                progressBar.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_header_hint_loading);
            } else {
                hintView.setText(R.string.xlistview_footer_hint_normal);
            }
        }

    }

    public NormalXListView(Context context) {
        super(context);
        init(context);
    }

    public NormalXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateHeaderHeight(float delta) {
        // Adds delta to the current laid-out height; a negative delta shrinks it, down to 0.
        headerView.setVisibleHeight(((int) delta + headerView.getVisibleHeight()));

        // While a refresh runs, the header stays in LOADING; otherwise passing headerHeightLimit
        // flips the arrow to READY and dropping back flips it to NORMAL.
        if (pullRefreshEnabled && !pullRefreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisibleHeight() > headerHeightLimit) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its first row so the growing header stays on screen.
        setSelection(0);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers this view as ListView's scroll listener. The overridden setOnScrollListener
        // never replaces it and only stores the caller's listener.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        // These lookups run after the header's own init has inflated its layout into it.
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);
        footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new NormalListLayoutListener(this));
    }

    private void updateFooterMargin(float delta) {
        // Example: a margin of 40 and a delta of 15 give 55, past PULL_LOAD_THRESHOLD of 50, so
        // while no load runs the hint switches to READY.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !isLoadingMore) { // 未处于加载更多状态
            if (height > PULL_LOAD_THRESHOLD) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }

        footerView.setBottomMargin(height);

    }

    private void dispatchSlideDirection(float delta) {
        if (slidingListener != null) {
            // A positive delta means the finger moved down the screen, since raw y grows downward;
            // moves within 5 pixels either way report nothing.
            if (delta > 5) {
                slidingListener.onSlideDown();
            }
            if (delta < -5) {
                slidingListener.onSlideUp();
            }
        }
    }

    private void saveTimestamp() {
        // With no name set, nothing is stored.
        if (TextUtils.isEmpty(timestampName)) return;
        SharedPrefs.putLong(context, timestampName, System.currentTimeMillis());
    }

    private void updateRefreshTime() {
        // With no name, the header shows the current time instead of a stored one.
        long time = TextUtils.isEmpty(timestampName) ? System.currentTimeMillis() : SharedPrefs.getLong(context, timestampName);
        setRefreshTime(DateUtils.format(time, "MM-dd HH:mm"));
    }

    private void notifyScrollListener() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onScrollChanged(this);
        }
    }

    private void startFooterReset() {
        // Animates the margin back to 0 over SCROLL_DURATION: a margin of 60 scrolls from 60 by
        // -60. A margin of 0 starts nothing.
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = SCROLL_TARGET_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void triggerHeaderRefresh() {
        // The header must be open to at least headerHeightLimit, refresh must be enabled, and
        // neither a refresh nor a load may be running. Otherwise the release only lets resetHeader
        // close the header.
        if (pullRefreshEnabled && headerView.getVisibleHeight() >= headerHeightLimit && !pullRefreshing && !isLoadingMore) {
            pullRefreshing = true;
            headerView.setState(XListViewHeader.STATE_LOADING);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    private void triggerFooterLoad() {
        // Has no guards of its own; each caller checks the enable flag and the running flags
        // first.
        isLoadingMore = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * 检查是否需要自动加载更新
     */
    private void tryAutoLoadMore() {
        // getCount includes the header and footer, so the last position is the footer. The load
        // starts only when that row has a view whose top lies above the list's bottom edge.
        if (pullLoadEnabled && !pullRefreshing && !isLoadingMore && getLastVisiblePosition() == getCount() - 1 && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop() < getMeasuredHeight()) {
            triggerFooterLoad();
        }
    }

    public boolean isRefreshing() {
        return pullRefreshing;
    }

    /**
     * 启动刷新
     */
    public void startRefresh() {
        // Shows the header at full height in the loading state with a fresh time before deciding
        // whether to call onRefresh, even when refresh is disabled or already running.
        headerView.showFullHeight();
        headerView.setState(XListViewHeader.STATE_LOADING);
        invalidate();
        updateRefreshTime();
        // The full header is laid out only on the next pass, so the pull gesture's height check
        // (triggerHeaderRefresh) does not apply here: a list already laid out would never refresh.
        if (pullRefreshEnabled && !pullRefreshing && !isLoadingMore) {
            pullRefreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            // The flag is cleared before resetHeader, so the header closes to 0 instead of
            // stopping at headerHeightLimit; the time is saved only for a refresh that was
            // running.
            pullRefreshing = false;
            resetHeader();
            saveTimestamp();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller's current y into the header height or footer margin, and
        // postInvalidate asks for another frame until computeScrollOffset reports the scroll
        // finished.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLL_TARGET_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    /**
     * 停止加载更新
     */
    public void stopLoadMore() {
        if (isLoadingMore) {
            // Only a running load is ended, and only the footer hint is reset here.
            isLoadingMore = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void resetHeader() {
        int height = headerView.getVisibleHeight();
        if (height == 0) return; // already reset.
        // while refreshing, a header not taller than the limit stays as it is
        if (pullRefreshing && height <= headerHeightLimit) return;

        // Example: while refreshing, a height of 300 with a limit of 150 scrolls by -150 and stops
        // at 150; when not refreshing, a height of 120 scrolls by -120 to 0.
        int finalHeight = 0;
        if (pullRefreshing && height > headerHeightLimit) {
            finalHeight = headerHeightLimit;
        }

        scrollTarget = SCROLL_TARGET_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    public String getColumnId() {
        return columnId;
    }

    public XListViewHeader getHeaderView() {
        return headerView;
    }

    public Scroller getScroller() {
        return scroller;
    }

    /**
     * 记录列表总数并转发滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onTouchEvent's last-row check before being passed on.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching idle is the only point where autoLoadMore is checked, so with it on a load can
        // start when scrolling stops at the end of the list.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // becomes idle state.
            if (autoLoadMore) {
                tryAutoLoadMore();
            }
        } else {
            if (idleTimer != null) {
                idleTimer.cancel();
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 滑动事件的处理，这里主要处理滑动掣动加载更多数据以及滑动前的table的刷新
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset seeds the reference point, so a move with no down before
        // it gives a delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        if (lastX == -1) {
            lastX = ev.getRawX();
        }
        float deltaY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                lastX = ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                deltaY = ev.getRawY() - lastY;
                dispatchSlideDirection(deltaY);
                lastY = ev.getRawY();
                // At the top, the header takes the move when it is already open or the finger
                // pulls down. The delta is divided by OFFSET_RATIO, so 36 pixels of finger travel
                // add 20 to the height.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, but not
                    // header or
                    // last item.
                    updateRefreshTime();
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0) && !pullRefreshing) {
                    updateFooterMargin(-deltaY / OFFSET_RATIO);
                }

                break;

            default:
                // Any other action, such as up or cancel, ends the drag.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    triggerHeaderRefresh();
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled) {
                        // A load starts only when the footer was pulled past PULL_LOAD_THRESHOLD
                        // and nothing is running; the margin is animated back either way.
                        if (footerView.getBottomMargin() > PULL_LOAD_THRESHOLD && !pullRefreshing && !isLoadingMore) {
                            triggerFooterLoad();
                        }
                    }
                    startFooterReset();
                }
                break;
        }
        // The event still reaches ListView, so normal scrolling and flinging go on alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        if (!footerAdded) {
            footerAdded = true;
            // The footer goes in before the adapter is handed to ListView, which then wraps the
            // adapter with its header and footer views.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setFooterHint(String hint) {
        footerHintView.setText(hint);
    }

    public void setHeaderHint(String hint) {
        headerHintView.setText(hint);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Overrides the ListView method: the caller's listener is stored here and gets the
        // callbacks that onScroll and onScrollStateChanged pass on.
        scrollListener = l;
    }

    public void setPullLoadEnable(boolean enabled) {
        this.pullLoadEnabled = enabled;
        // Disabling collapses the footer and clears its pull margin; enabling clears
        // isLoadingMore, so a load still marked as running is dropped.
        if (!pullLoadEnabled) {
            footerView.hideFooter();
            footerView.setBottomMargin(0);
            footerView.setOnClickListener(null);
        } else {
            isLoadingMore = false;
            footerView.showFooter();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            // The click listener only passes the clicked view to the event-trace call.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                }
            });
        }
    }

    /**
     * 设置是否可以刷新
     */
    public void setPullRefreshEnable(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        // INVISIBLE hides the header content but keeps its space. Pulling still resizes the
        // header, but updateHeaderHeight and triggerHeaderRefresh skip their state and refresh
        // steps while refresh is disabled.
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    public void setSlidingDirectionListener(SlidingDirectionListener l) {
        slidingListener = l;
    }

    public void setTimestampName(String timestampName) {
        this.timestampName = timestampName;
    }

    public void setXListViewListener(PageCallback listener) {
        this.listener = listener;
    }

    public void setHeaderView(XListViewHeader headerView) {
        this.headerView = headerView;
    }

    public void setPullRefreshing(boolean pullRefreshing) {
        // Sets the flag alone, without changing the header view or calling the listener.
        this.pullRefreshing = pullRefreshing;
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }

    private class ScrollIdleTimer extends CountDownTimer {

        public ScrollIdleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}

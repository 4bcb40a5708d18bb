package com.bralafen.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.adapter.ColumnAdapter;
import com.bralafen.adapter.HomePagerAdapter;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.widgets.MoreColumnGridView;
import com.bralafen.widgets.SlidingDrawer;
import com.bralafen.widgets.UserColumnGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home column drawer. The upper grid holds the shown columns (isUser 0, in orderId order):
 * a tap switches to that page; after a long press the columns are dragged into a new order and a
 * tap moves one to the lower grid of more columns (isUser 1), where a tap adds it back. The
 * changes are saved and the pages rebuilt when the drawer closes.
 */
public class DrawerController implements AdapterView.OnItemClickListener, UserColumnGridView.DragListener {

    final FragmentActivity activity;
    final HomeFragment homeFragment;
    final SlidingDrawer drawer;
    final RelativeLayout contentLayout;
    UserColumnGridView dragGridView;
    MoreColumnGridView moreGridView;
    /** the adapter of the shown columns */
    ColumnAdapter userAdapter;
    ColumnAdapter moreAdapter;
    /** true while a column flies from one grid to the other */
    boolean moving = false;
    private TextView hintView;

    public DrawerController(FragmentActivity activity, HomeFragment homeFragment, SlidingDrawer drawer, RelativeLayout contentLayout) {
        this.activity = activity;
        this.homeFragment = homeFragment;
        this.drawer = drawer;
        this.contentLayout = contentLayout;
        dragGridView = (UserColumnGridView) contentLayout.findViewById(R.id.gv_user);
        moreGridView = (MoreColumnGridView) contentLayout.findViewById(R.id.gv_more);
        hintView = (TextView) contentLayout.findViewById(R.id.tv_user_column_hint);
        dragGridView.setOnItemClickListener(this);
        moreGridView.setOnItemClickListener(this);
        drawer.setDrawerCallback(new DrawerStateListener(this));
        dragGridView.setDragListener(this);
        // The handle background stays hidden until the drawer opens.
        homeFragment.getHandleBgView().setVisibility(View.GONE);
        initAdapters();
    }

    /** The handle: opens the drawer, or closes it. */
    public void toggle() {
        drawer.toggle();
    }

    /** Marks the column of the current page. */
    public void selectColumn(int position) {
        List<ColumnEntity> columns = homeFragment.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            // Exactly the column at position is selected; an out-of-range position leaves none
            // selected.
            columns.get(i).setSelected(i == position);
        }
        userAdapter.notifyDataSetChanged();
    }

    /** Drawer opened: the title shows over the tabs. */
    void showDrawerTitle() {
        homeFragment.getHandleBgView().setVisibility(View.VISIBLE);
        homeFragment.getDrawerTitleView().setVisibility(View.VISIBLE);
        homeFragment.getDrawerTitleView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.drawer_title_fade_in));
    }

    /** Fills both grids: the shown columns, and the others from the column table. */
    void initAdapters() {
        // A reopened drawer starts out of edit mode.
        dragGridView.exitDragState();
        hintView.setText(R.string.column_user_hint);
        // The drawer edits a copy, so the pager's list changes only in saveColumns.
        userAdapter = new ColumnAdapter(activity, homeFragment, new ArrayList<>(homeFragment.getColumns()));
        dragGridView.setAdapter(userAdapter);
        List<ColumnEntity> more = null;
        try {
            more = SFApp.getDbUtils().findAll(Selector.from(ColumnEntity.class).where("isUser", "=", "1").orderBy("orderId"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // After a database error the lower grid starts empty.
        moreAdapter = new ColumnAdapter(activity, homeFragment, more == null ? new ArrayList<ColumnEntity>() : more);
        moreGridView.setAdapter(moreAdapter);
    }

    /** Drawer closed: the title fades out, then the handle background hides. */
    void hideDrawerTitle() {
        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.drawer_title_fade_out);
        fadeOut.setAnimationListener(new HideAnimationListener(this));
        // The title goes at once, while the handle background fades and HideAnimationListener
        // hides it afterwards.
        homeFragment.getDrawerTitleView().setVisibility(View.GONE);
        homeFragment.getHandleBgView().startAnimation(fadeOut);
    }

    /**
     * Drawer closed: saves changed columns (order and isUser) and rebuilds the pages, staying on
     * the current column when it is still shown.
     */
    void saveColumns() {
        // With nothing changed, the pages are not rebuilt.
        if (!userAdapter.isDataChanged() && !moreAdapter.isDataChanged()) {
            return;
        }
        List<ColumnEntity> shown = userAdapter.getColumns();
        List<ColumnEntity> hidden = moreAdapter.getColumns();
        for (int i = 0; i < shown.size(); i++) {
            shown.get(i).setIsUser(0);
            shown.get(i).setOrderId(i);
        }
        for (int i = 0; i < hidden.size(); i++) {
            hidden.get(i).setIsUser(1);
            // Hidden columns are numbered after the shown ones; with 5 shown and 3 hidden, they
            // get 5, 6 and 7.
            hidden.get(i).setOrderId(shown.size() + i);
        }
        try {
            // Only isUser and orderId are written.
            SFApp.getDbUtils().updateAll(shown, "isUser", "orderId");
            SFApp.getDbUtils().updateAll(hidden, "isUser", "orderId");
        } catch (DbException e) {
            e.printStackTrace();
        }
        String current = homeFragment.getCurrentCatename();
        // the old pages go while their columns still stand
        homeFragment.getColumnPager().setAdapter(null);
        List<ColumnEntity> columns = homeFragment.getColumns();
        // Refilled in place, so homeFragment.getColumns() returns the new order.
        columns.clear();
        columns.addAll(shown);
        homeFragment.getColumnPager().setAdapter(new HomePagerAdapter(homeFragment.getFragmentManager(), columns, homeFragment));
        // Every column page stays alive offscreen.
        homeFragment.getColumnPager().setOffscreenPageLimit(columns.size());
        homeFragment.getPageIndicator().notifyDataSetChanged();
        // The column shown before is looked up again by name.
        int index = homeFragment.findColumnIndex(current);
        homeFragment.getPageIndicator().setCurrentItem(index);
        homeFragment.onPageSelected(index);
        // New adapters are built from the saved state, so both start unchanged.
        initAdapters();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a column flies, so the same column cannot be moved twice.
        if (moving) {
            return;
        }
        if (parent == moreGridView) {
            // a column from the lower grid joins the shown ones at the end
            ColumnEntity column = moreAdapter.getColumn(position);
            moreAdapter.setSelectedPosition(position);
            moreAdapter.removeSelected();
            userAdapter.addColumn(column);
        } else if (!dragGridView.isEditing()) {
            // Columns added in the drawer are not in the pager yet; a tap on one only closes the
            // drawer.
            if (position < homeFragment.getColumns().size()) {
                homeFragment.getPageIndicator().setCurrentItem(position);
            }
            drawer.close();
        } else if (position > 0) {
            // edit state: the column flies down to the lower grid; the first column stays
            int[] from = new int[2];
            view.getLocationInWindow(from);
            ImageView moveView = copyView(view);
            // The column is added below first, so the lower grid's last item marks where it lands.
            // It leaves the upper grid only after the animation.
            moreAdapter.addColumn(userAdapter.getColumn(position));
            // The 50 ms delay lets the lower grid lay out the new item before its location is
            // read.
            new Handler().postDelayed(new ItemLocationTask(this, R.id.gv_user, moveView, from, position), 50);
        }
    }

    private ImageView copyView(View view) {
        // Any old cache is dropped so the copy shows the view as it is now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        ImageView imageView = new ImageView(activity);
        if (cache != null) {
            // The bitmap is copied because the cache is released once caching is disabled below.
            imageView.setImageBitmap(Bitmap.createBitmap(cache));
        }
        view.setDrawingCacheEnabled(false);
        return imageView;
    }

    /**
     * Flies moveView over the window from `from` to the last item of the lower grid (stored in
     * `to`); RemoveViewAnimationListener then takes it away and updates the grid it came from.
     */
    void moveToMoreGrid(ImageView moveView, int[] from, int[] to, GridView clickGrid) {
        // The last visible child is the new column when it is on screen. If there is no child,
        // `to` keeps its values.
        View target = moreGridView.getChildAt(moreGridView.getLastVisiblePosition() - moreGridView.getFirstVisiblePosition());
        if (target != null) {
            target.getLocationInWindow(to);
        }
        ViewGroup layer = (ViewGroup) activity.getWindow().getDecorView();
        // Added to the decor view so the copy can fly over both grids.
        layer.addView(moveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TranslateAnimation animation = new TranslateAnimation(from[0], to[0], from[1], to[1]);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(new RemoveViewAnimationListener(this, layer, moveView, clickGrid));
        moveView.startAnimation(animation);
    }

    /** The user grid's long press: from now on a tap removes a column. */
    @Override
    public void onDragStart(int position) {
        // The upper grid is now in edit mode, so the hint says a tap removes a column.
        hintView.setText(R.string.column_edit_hint);
    }

    @Override
    public void onItemMove(int from, int to) {
        // the adapter has already moved the column; it is saved when the drawer closes
    }
}

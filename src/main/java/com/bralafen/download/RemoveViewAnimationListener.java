/*
 * Handles a view-removal animation for a DrawerController and keeps its moving flag true while the
 * animation runs. When it ends, the animated view is removed from its parent group. If the grid is
 * a UserColumnGridView, the selected item is removed from userAdapter; otherwise userAdapter is
 * re-enabled and refreshed. moving is cleared last.
 */
package com.bralafen.download;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.bralafen.widgets.UserColumnGridView;

class RemoveViewAnimationListener implements Animation.AnimationListener {

        final DrawerController helper;
        final ViewGroup viewGroup;
        final View view;
        final GridView gridView;

        RemoveViewAnimationListener(DrawerController helper, ViewGroup viewGroup, View view, GridView gridView) {
            this.helper = helper;
            this.viewGroup = viewGroup;
            this.view = view;
            this.gridView = gridView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            helper.moving = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            viewGroup.removeView(view);
            if(gridView instanceof UserColumnGridView){
                helper.userAdapter.removeSelected();
            }else{
                helper.userAdapter.setEnabled(true);
                helper.userAdapter.notifyDataSetChanged();
            }

            helper.moving = false;
        }

    }

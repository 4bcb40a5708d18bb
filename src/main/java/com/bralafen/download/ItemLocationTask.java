/*
 * Works out where a moved grid item goes, for a DrawerController. For the gv_user grid it passes
 * the item's start location and an empty target array to moveToMoreGrid with the drag grid, then
 * marks the position selected in userAdapter. For any other grid it reads the window location of
 * the drag grid's last visible item.
 */
package com.bralafen.download;

import android.view.View;
import android.widget.ImageView;

import com.bralafen.R;

class ItemLocationTask implements Runnable {

        final DrawerController helper;
        final int gridId;
        final ImageView moveView;
        final int[] fromLocation;
        final int position;

        ItemLocationTask(DrawerController helper, int gridId, ImageView moveView, int[] fromLocation, int position) {
            this.helper = helper;
            this.gridId = gridId;
            this.moveView = moveView;
            this.fromLocation = fromLocation;
            this.position = position;
        }

        @Override
        public void run() {
            try {

                int to[] = new int[2];
                if(gridId == R.id.gv_user){
                    // 获取位置
                    helper.moveToMoreGrid(moveView, fromLocation,
                            to, helper.dragGridView);
                    helper.userAdapter.setSelectedPosition(position);

                }else{
                    // getChildAt takes an index among the visible children, so last minus first
                    // visible position gives the last visible child, e.g. positions 3 to 8 give
                    // child 5.
                    View toGridViewItemView = helper.dragGridView.getChildAt(helper.dragGridView.getLastVisiblePosition() - helper.dragGridView.getFirstVisiblePosition());
                    toGridViewItemView.getLocationInWindow(to);
                }

            } catch (Exception e) {
                // Any exception, such as getChildAt returning null for a grid with no visible
                // children, is printed, and the run ends without rethrowing.
                e.printStackTrace();
            }
        }
    };

package com.bralafen.download;

import android.view.View;
import android.widget.ImageView;

import com.bralafen.R;

class ItemLocationTask implements Runnable {

        final DrawerController helper;
        final int v;
        final ImageView vDragImageView;
        final int[] fromLocation;
        final int position;

        ItemLocationTask(DrawerController helper, int v, ImageView vDragImageView, int[] fromLocation, int position) {
            this.helper = helper;
            this.v = v;
            this.vDragImageView = vDragImageView;
            this.fromLocation = fromLocation;
            this.position = position;
        }

        @Override
        public void run() {
            try {

                int animSet[] = new int[2];
                if(v == R.id.gv_user){
                    // 获取位置
                    helper.getLocationInWindow(vDragImageView, fromLocation,
                            animSet, helper.dragGridView);
                    helper.lastBackPressTime.setSelectedPosition(position);

                }else{
                    View toGridViewItemView = helper.dragGridView.getChildAt(helper.dragGridView.getLastVisiblePosition() - helper.dragGridView.getFirstVisiblePosition());
                    toGridViewItemView.getLocationInWindow(animSet);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

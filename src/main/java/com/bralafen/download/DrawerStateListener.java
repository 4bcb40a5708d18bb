/*
 * Adapts drawer callbacks for a DrawerController. When the drawer comes to rest open, it shows the
 * drawer title and sets up the adapters; when it rests closed, it hides the title and saves the
 * columns. updateMenuEnabled enables the fragment's drawer title view only while the drawer is
 * open.
 */
package com.bralafen.download;

import com.bralafen.widgets.SlidingDrawer;

class DrawerStateListener implements SlidingDrawer.DrawerCallback {

        final DrawerController helper;

        DrawerStateListener(DrawerController helper) {
            this.helper = helper;
        }

        @Override
        public void onDrawerSettled() {
            if(helper.drawer.isOpened()){
                helper.showDrawerTitle();
                helper.initAdapters();
            }else{
                helper.hideDrawerTitle();
                helper.saveColumns();
            }

        }


        @Override
        public void onDrawerScrolled(boolean opening) {

        }


        @Override
        public void updateMenuEnabled() {
            if(helper.drawer.isOpened()){
                helper.homeFragment.getDrawerTitleView().setEnabled(true);
            }else{
                helper.homeFragment.getDrawerTitleView().setEnabled(false);
            }
        }


        @Override
        public void onDrawerClosed() {

        }

    }

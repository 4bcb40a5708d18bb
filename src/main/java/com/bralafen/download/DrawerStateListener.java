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
                helper.isHomeAtTop();
                helper.initPresenter();
            }else{
                helper.isEnabled();
                helper.isVisible();
            }

        }


        @Override
        public void onDrawerScrolled(boolean isScrolled) {

        }


        @Override
        public void updateMenuEnabled() {
            if(helper.drawer.isOpened()){
                helper.homeLayout.getDrawerTitleView().setEnabled(true);
            }else{
                helper.homeLayout.getDrawerTitleView().setEnabled(false);
            }
        }


        @Override
        public void onDrawerClosed() {

        }

    }

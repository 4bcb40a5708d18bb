/*
 * Runnable that SplashColumnCallback posts to open the main screen once the minimum splash time
 * has passed.
 */
package com.bralafen.service2;

class DelayedFinishTask implements Runnable {
    final SplashColumnCallback callback;

    DelayedFinishTask(SplashColumnCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.view.openMain();
    }
}

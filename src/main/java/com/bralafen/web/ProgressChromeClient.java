/*
 * Drives a ProgressBar more smoothly than the WebView's raw progress. onProgressChanged records
 * the reported value and starts a tick loop. A Handler then advances the shown value every 50 ms
 * until it reaches 100, when it hides the bar and resets. currentProgress is what the bar shows,
 * and reportedProgress is what the WebView last reported.
 */
package com.bralafen.web;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public abstract class ProgressChromeClient extends WebChromeClient {
  private static final int MAX_PROGRESS = 100;
  /** 开始减速阈值 */
  private static final int SLOW_PROGRESS_THRESHOLD = 80;

  private static final int UPDATE_DELAY_MS = 50;

  private static final int MSG_UPDATE = 0;
  private static final int MSG_UNUSED = 1;

  private ProgressBar progressBar;
  /** 当前显示进度 */
  private int currentProgress = 0;
  /** WebView 报告的进度 */
  private int reportedProgress = 0;

  private ProgressHandler handler;

  public ProgressChromeClient(ProgressBar progressBar) {
    this.progressBar = progressBar;

    handler = new ProgressHandler(this);
  }

  private static class ProgressHandler extends Handler {
    /**
     * Weak references stop a pending delayed message from keeping the client or bar alive; if
     * either is gone, the message is ignored.
     */
    private final WeakReference<ProgressChromeClient> chromeClientRef;
    private final WeakReference<ProgressBar> progressBarRef;

    private ProgressHandler(ProgressChromeClient chromeClient) {
      chromeClientRef = new WeakReference<>(chromeClient);
      progressBarRef = new WeakReference<>(chromeClient.progressBar);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ProgressChromeClient client = chromeClientRef.get();
      if (client != null && progressBarRef.get() != null) {
        switch (msg.what) {
          case MSG_UPDATE:
            // The value is 0 only after a reset, so this branch just shows the bar and schedules
            // no next tick.
            if (client.currentProgress == 0) {
              progressBarRef.get().setVisibility(View.VISIBLE);
            } else if (client.currentProgress > 0 && client.currentProgress < MAX_PROGRESS) {
              progressBarRef.get().setProgress(client.currentProgress);
              client.advanceProgress();
            } else {
              // At 100 or more, pending ticks are cleared and both values reset, so the next load
              // starts from 0.
              progressBarRef.get().setVisibility(View.GONE);
              // 清空消息队列
              removeMessages(MSG_UPDATE);
              client.currentProgress = 0;
              client.reportedProgress = 0;
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /** 推进当前进度 */
  private void advanceProgress() {
    // Below 80 the shown value climbs by 1 per tick, about 4 s from 1 to 80 at 50 ms a tick. From
    // 80 on, reported progress is mapped onto 80–100, so reported 50 gives 80 + 0.5 × 20 = 90.
    if (currentProgress < SLOW_PROGRESS_THRESHOLD) {
      currentProgress += 1;
    } else {
      currentProgress = (int) (SLOW_PROGRESS_THRESHOLD + ((1.0 * reportedProgress/MAX_PROGRESS) * (MAX_PROGRESS - SLOW_PROGRESS_THRESHOLD)));
    }

    // The shown value never lags the reported one; for example, shown 31 with reported 60 jumps to
    // 60.
    if (currentProgress < reportedProgress) {
      currentProgress = reportedProgress;
    }

    // Each advance schedules one next tick, which keeps a single loop running.
    handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);

    reportedProgress = newProgress;

    // A new load starts at 0, so the bar is reset and shown at once instead of waiting for a tick.
    if (newProgress == 0) {
      progressBar.setProgress(0);
      progressBar.setVisibility(View.VISIBLE);
    }

    // A loop starts only when no tick is pending, so repeated progress reports never start
    // parallel loops.
    if (progressBar != null && !handler.hasMessages(MSG_UPDATE)) {
      advanceProgress();
    }
  }
}

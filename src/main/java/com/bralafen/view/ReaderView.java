/*
 * Reader screen: brightness, font size, night mode, gesture setup, and showing the current
 * chapter's title and page.
 */
package com.bralafen.view;

public interface ReaderView extends MessageView {
    void initGestureDetector();
    void showBrightness(int light);
    void showChapter(String title, int pageNum, int typeId, int bannerType, int typeValue);
    void showFontSize(int fontSize);
    void setNightMode(boolean isNight);
}

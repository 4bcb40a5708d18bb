package com.bralafen.view;

/**
 * Web page screen: load a url, reload the page, or show the offline view when there is no network.
 */
public interface WebPageView {
    /**
     * Reloads the current page; loadPage starts from a given url instead.
     */
    void refreshPage();

    void loadPage(String url);

    void showOfflinePage();
}

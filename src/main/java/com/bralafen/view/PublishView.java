package com.bralafen.view;

/**
 * Publish editor contract for drafts, word count and the publish lifecycle.
 */
public interface PublishView extends MessageView {
    void setDraftContent(String content);
    void showDraftTitle(String title);
    void onPublishCancel();
    void publishArticle(String title, String content, String tip, String classifyId, boolean isFree);
    /**
     * Publish outcome callback: state code, new article id and error text if any.
     */
    void showPublishResult(int state, int arId, String errorMsg);
    void showDraftSaved(String txTitle, String txContent, String classifyId);
    void onPublishStart();
    void showWordCount(int wordCount);
}

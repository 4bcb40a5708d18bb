/*
 * Follow screen: shows follow, fan and like counts, reloads the list, and sets one row's follow
 * state.
 */
package com.bralafen.view;

public interface FollowView extends MessageView {
    void showFollowCount(int followNum);
    void showFanCount(int fanNum);
    void showLikeCount(int likeNum);
    void reloadFollowList();
    void updateFollowState(int pos, boolean isFollow);
}

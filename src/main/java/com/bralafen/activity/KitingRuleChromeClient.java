package com.bralafen.activity;

import com.bralafen.web.ProgressChromeClient;

/**
 * Shows the rule page's loading progress on the screen's progress bar.
 */
class KitingRuleChromeClient extends ProgressChromeClient {

    final KitingRuleActivity activity;

    KitingRuleChromeClient(KitingRuleActivity activity) {
        super(activity.progressBar);
        this.activity = activity;
    }
}

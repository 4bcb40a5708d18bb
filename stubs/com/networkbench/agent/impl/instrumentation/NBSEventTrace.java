/* Stand-in for the NetworkBench / Tingyun APM agent (com.networkbench.agent.impl), written for this project:
 * the agent is not on Maven Central. Each instrumentation wrapper does the plain call it stands for; nothing is traced. */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

/** Trace hooks at the top of click and touch handlers: no-ops. */
public class NBSEventTrace {

    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}

/* Stand-in for the NetworkBench / Tingyun APM agent (com.networkbench.agent.impl), written for this project:
 * the agent is not on Maven Central. Each instrumentation wrapper does the plain call it stands for; nothing is traced. */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/** AsyncTask.execute as it is. */
public class NBSAsyncTaskInstrumentation {

    private NBSAsyncTaskInstrumentation() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}

/* Stand-in for the NetworkBench / Tingyun APM agent (com.networkbench.agent.impl), written for this project:
 * the agent is not on Maven Central. Each instrumentation wrapper does the plain call it stands for; nothing is traced. */
package com.networkbench.agent.impl;

import android.content.Context;

/** The agent's start chain: setLicenseKey(..).withLocationServiceEnabled(..).start(context) starts nothing. */
public class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}

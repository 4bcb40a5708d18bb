/* Stand-in for the NetworkBench / Tingyun APM agent (com.networkbench.agent.impl), written for this project:
 * the agent is not on Maven Central. Each instrumentation wrapper does the plain call it stands for; nothing is traced. */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** BitmapFactory as it is. */
public class NBSBitmapFactoryInstrumentation {

    private NBSBitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}

/* Stand-in for Fabric's kit base class (io.fabric.sdk.android is not served): Fabric.with starts each kit. */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    public void start(Context context) {
    }
}

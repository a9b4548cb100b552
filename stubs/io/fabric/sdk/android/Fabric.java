/* Stand-in for Fabric (io.fabric.sdk.android is not served): starts the kits it is built with. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private final Context context;
    private final List<Kit> kits;

    private Fabric(Builder builder) {
        context = builder.context;
        kits = builder.kits;
    }

    public static Fabric with(Fabric fabric) {
        for (Kit kit : fabric.kits) {
            kit.start(fabric.context);
        }
        return fabric;
    }

    public static class Builder {
        private final Context context;
        private List<Kit> kits = Collections.emptyList();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        /**
         * Only sets how much the real kits log; the stand-in logs nothing.
         */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(this);
        }
    }
}

// Stand-in for the unavailable ads SDK: a request that only carries a network extras bundle.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        private Bundle extras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}

// Stand-in for the ad network's configuration, which is not rebuilt here.
package com.mivorio.dev727943.app1019401;

public final class AdConfig {
    public enum AdPlacement {
        CONTENT
    }
}

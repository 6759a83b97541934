package com.melsavan.utils;

/**
 * Stand-in for the MelsaVan pay SDK's session state (com.melsavan.utils.SdkState). The SDK is ready
 * once MelsaVan.init ran; no MelsaVan account is ever signed in here (no pay service), so there is
 * no profile and no token, and no IP override.
 */
public final class SdkState {
    private static volatile boolean ready;

    private SdkState() {
    }

    /** Replacement-internal: set by MelsaVan.init. */
    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static final class AccountAccess {
        private AccountAccess() {
        }

        public static boolean isReady() {
            return ready;
        }

        public static Profile getProfile() {
            return null;
        }

        public static String getToken() {
            return "";
        }

        public static boolean hasIpOverride() {
            return false;
        }

        public static final class HardwareIds {
            private HardwareIds() {
            }

            public static String getIpAddress() {
                return null;
            }
        }
    }
}

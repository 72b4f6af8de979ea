// Compile-time stand-in for the platform's ad-services API, which the build's android.jar lacks.
// Only the members the app references are declared; the real class comes from the device.
package android.adservices.adselection;

import android.adservices.common.AdTechIdentifier;

public final class UpdateAdCounterHistogramRequest {
    private UpdateAdCounterHistogramRequest() {
    }

    public static final class Builder {
        private final long adSelectionId;
        private final int adEventType;
        private final AdTechIdentifier callerAdTech;

        /**
         * Unlike the platform's builder, this one has no build().
         */
        public Builder(long adSelectionId, int adEventType, AdTechIdentifier callerAdTech) {
            this.adSelectionId = adSelectionId;
            this.adEventType = adEventType;
            this.callerAdTech = callerAdTech;
        }
    }
}

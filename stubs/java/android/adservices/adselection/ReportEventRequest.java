// Compile-time stand-in for the platform's ad-services API, which the build's android.jar lacks.
// Only the members the app references are declared; the real class comes from the device.
package android.adservices.adselection;

public final class ReportEventRequest {
    private ReportEventRequest() {
    }

    public static final class Builder {
        private final long adSelectionId;
        private final String eventKey;
        private final String eventData;
        private final int reportingDestinations;

        /**
         * Unlike the platform's builder, this one has no build().
         */
        public Builder(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
            this.adSelectionId = adSelectionId;
            this.eventKey = eventKey;
            this.eventData = eventData;
            this.reportingDestinations = reportingDestinations;
        }
    }
}

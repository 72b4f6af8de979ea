// Compile-time stand-in for the platform's ad-services API, which the build's android.jar lacks.
// Only the members the app references are declared; the real class comes from the device.
package android.adservices.adselection;

public final class ReportImpressionRequest {
    /**
     * No getters read these back, unlike the platform class.
     */
    private final long adSelectionId;
    private final AdSelectionConfig adSelectionConfig;

    public ReportImpressionRequest(long adSelectionId) {
        this(adSelectionId, null);
    }

    public ReportImpressionRequest(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        this.adSelectionId = adSelectionId;
        this.adSelectionConfig = adSelectionConfig;
    }
}

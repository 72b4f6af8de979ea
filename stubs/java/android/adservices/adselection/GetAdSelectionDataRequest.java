// Compile-time stand-in for the platform's ad-services API, which the build's android.jar lacks.
// Only the members the app references are declared; the real class comes from the device.
package android.adservices.adselection;

public final class GetAdSelectionDataRequest {
    private GetAdSelectionDataRequest() {
    }

    /**
     * Unlike the platform's builder, this one has no setters or build().
     */
    public static final class Builder {
        public Builder() {
        }
    }
}

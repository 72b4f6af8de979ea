// Compile-time stand-in for the platform's ad-services API, which the build's android.jar lacks.
// Only the members the app references are declared; the real class comes from the device.
package android.adservices.common;

/** Referenced only as a parameter type. */
public final class AdTechIdentifier {
    /**
     * No fromString() makes an instance, unlike the platform class.
     */
    private AdTechIdentifier() {
    }
}

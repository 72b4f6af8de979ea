/*
 * Gathers static one-line helpers that build Android ad-selection builders and requests and
 * accessibility info objects, and set an editor's accepted content types. The class keeps no
 * state, so each helper stands alone and can be called in any order. Each call returns a new
 * object from a constructor of the platform class, and callers fill in and build the returned
 * builders themselves.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.adservices.adselection.PersistAdSelectionResultRequest;
import android.adservices.adselection.ReportEventRequest;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdData;
import android.adservices.common.AdFilters;
import android.adservices.common.AdTechIdentifier;
import android.adservices.common.FrequencyCapFilters;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    public static AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    public static AdSelectionFromOutcomesConfig.Builder m_2() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static GetAdSelectionDataRequest.Builder m_3() {
        return new GetAdSelectionDataRequest.Builder();
    }

    public static PersistAdSelectionResultRequest.Builder m_4() {
        return new PersistAdSelectionResultRequest.Builder();
    }

    /**
     * Forwards the selection id, event type and identifier unchanged to the builder's constructor,
     * so the caller supplies them up front.
     */
    public static UpdateAdCounterHistogramRequest.Builder m(long adSelectionId, int adEventType, AdTechIdentifier adTechIdentifier) {
        return new UpdateAdCounterHistogramRequest.Builder(adSelectionId, adEventType, adTechIdentifier);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder m_8() {
        return new AccessibilityNodeInfo.CollectionItemInfo.Builder();
    }

    public static void m_9() {
    }

    /**
     * Assigns the array reference directly to the public field, replacing any earlier value; a
     * null editorInfo throws NullPointerException.
     */
    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    public static AdData.Builder m_5() {
        return new AdData.Builder();
    }

    public static AdFilters.Builder m_6() {
        return new AdFilters.Builder();
    }

    public static FrequencyCapFilters.Builder m_7() {
        return new FrequencyCapFilters.Builder();
    }

    /**
     * Passes the map to the platform constructor unchanged, so that constructor sets the rules for
     * what the map must hold.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Java picks this overload of m by its single long argument, while the overload at the end
     * also takes the selection config.
     */
    public static ReportImpressionRequest m(long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }

    /**
     * The four values go to the constructor in the order id, key, data, destinations; swapping the
     * two strings would still compile but would change the request.
     */
    public static ReportEventRequest.Builder m(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
        return new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, reportingDestinations);
    }

    public static ReportImpressionRequest m(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
}

package com.gardeno.insurance.ui.fragment.dialogs;

/**
 * Marker type offered in the marker spinner: its name and the URL of its icon.
 */
public class SpinnerItem {
    /**
     * Fixed at construction with no checks, so either value may be null.
     */
    private final String text;
    private final String assetUrl;

    public SpinnerItem(String text, String assetUrl) {
        this.text = text;
        this.assetUrl = assetUrl;
    }

    public String getText() {
        return text;
    }

    public String getAssetUrl() {
        return assetUrl;
    }
}

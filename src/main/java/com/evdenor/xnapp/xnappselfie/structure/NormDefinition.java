package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One norm icon: its bit position in the norm binary string, display name and icon URL.
 */
public class NormDefinition {
    /**
     * The position in the norm binary string whose bit stands for this icon.
     */
    public int binaryPosition;
    public String displayName;
    public String normIconURL;

    public int getBinaryPosition() {
        return binaryPosition;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNormIconURL() {
        return normIconURL;
    }
}

package com.evdenor.xnapp.xnappselfie.structure;

import java.io.Serializable;

/**
 * Banner data of an automatically built promotion banner. It is a field of the Serializable
 * BannerDetails and goes into intents as a Serializable extra, so it is Serializable only
 * (a class that is also Parcelable makes putExtra ambiguous).
 */
public class AutoPromoBannerDetails implements Serializable {
    /**
     * All fields stay null until their setters run; nothing here defaults them to empty strings.
     */
    public String assignmentDesc;
    /**
     * The colour code is kept as the text it arrives in; nothing here parses it.
     */
    public String colorCode;
    public String modifiedDateTime;
    public String promotionDescription;
    public String promotionImageUrl;

    public void setAssignmentDesc(String assignmentDesc) {
        this.assignmentDesc = assignmentDesc;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public void setPromotionImageUrl(String promotionImageUrl) {
        this.promotionImageUrl = promotionImageUrl;
    }
}

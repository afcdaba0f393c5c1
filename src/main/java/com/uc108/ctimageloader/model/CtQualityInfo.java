package com.uc108.ctimageloader.model;

/**
 * Mutable quality snapshot. The no-argument constructor leaves quality at 0 and both flags false.
 */
public class CtQualityInfo  {

    /**
     * The image quality.
     */
    public int quality;

    /**
     * Whether the image is considered to be of good enough quality.
     */
    public boolean isOfGoodEnoughQuality;

    /**
     * Whether the image is considered to be of full quality.
     */
    public boolean isOfFullQuality;

    /**
     * The quality info constructor.
     *
     * @param quality The quality of the image
     * @param isOfGoodEnoughQuality Whether the quality is good enough
     * @param isOfFullQuality Whether the quality is full quality
     */
    public CtQualityInfo(
            int quality,
            boolean isOfGoodEnoughQuality,
            boolean isOfFullQuality) {
        this.quality = quality;
        this.isOfFullQuality = isOfFullQuality;
        this.isOfGoodEnoughQuality = isOfGoodEnoughQuality;
    }

    public CtQualityInfo() {
    }

}

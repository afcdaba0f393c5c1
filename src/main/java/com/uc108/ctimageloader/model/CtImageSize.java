package com.uc108.ctimageloader.model;

/**
 * Pixel dimensions of a loaded image. ctQualityInfo stays null unless it is assigned.
 */
public class CtImageSize {


    /**
     * The image width.
     */
    public int width;

    /**
     * The image height.
     */
    public int height;

    /**
     * The quality information.
     */
    public CtQualityInfo ctQualityInfo;

    /**
     * The image constructor.
     *
     * @param width The image width in pixels.
     * @param height The image height in pixels.
     */
    public CtImageSize(
            int width,
            int height) {
        this.width = width;
        this.height = height;
    }

}

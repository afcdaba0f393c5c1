/*
 * A Fresco DraweeView whose hierarchy is built from custom ct* XML attributes: scale types,
 * placeholder and failure images, rounding, border, fade and corner radius. inflateHierarchy fills
 * a GenericDraweeHierarchyBuilder, keeps it in a field and builds the hierarchy from it.
 * setRoundAsCircle and setRoundRaidus later change that same builder and rebuild the whole
 * hierarchy. When touchEffect is on, pressing the view darkens it with a color matrix filter, and
 * releasing it sets an identity filter.
 */
package com.uc108.ctimageloader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.uc108.ctimageloader.R;
import com.uc108.ctimageloader.view.build.CtGenericDraweeHierarchyBuilder;

public class CtSimpleDraweView extends DraweeView<GenericDraweeHierarchy> {

    //圆角角度，默认为0
    private int roundedCornerRadius = 0;
    private boolean roundTopLeft = true; //左上角是否需要圆角
    private boolean roundTopRight = true; //右上角是否需要圆角
    private boolean roundBottomLeft = true; //左下角是否需要圆角
    private boolean roundBottomRight = true; //右下角是否需要圆角
    /**
     * Set only when the view is inflated with attributes. Otherwise it stays null, and
     * setRoundAsCircle and setRoundRaidus then return without doing anything.
     */
    private GenericDraweeHierarchyBuilder builder;
    /**
     * Stays true when there are no attributes; with attributes it is read from ctTouchEffect,
     * which defaults to false.
     */
    private boolean touchEffect = true;
    public String lastSetPicture;


    public CtSimpleDraweView(Context context) {
        super(context);
        inflateHierarchy(context, null);
    }

    public CtSimpleDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy(context, attrs);
    }

    public CtSimpleDraweView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy(context, attrs);
    }

    public CtSimpleDraweView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateHierarchy(context, attrs);
    }

    /**
     * This constructor skips inflateHierarchy, so builder stays null and the rounding setters have
     * no effect.
     */
    public CtSimpleDraweView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }


    protected void inflateHierarchy(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Starts from a builder with no XML attributes applied; the ct* attributes are then copied
        // onto it by hand.
        builder = GenericDraweeHierarchyInflater.inflateBuilder(context, null);
        TypedArray gdhAttrs = context.obtainStyledAttributes(attrs, R.styleable.CtSimpleDraweView);

        // The attribute is read once with default -2 only to test whether it is present. It is
        // then read again with default -1, so an absent attribute keeps the builder's own scale
        // type instead of being set to null.
        if (gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctActualImageScaleType, -2) != -2) {
            builder.setActualImageScaleType(
                    getScaleTypeFromXml(gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctActualImageScaleType, -1)));
        }
        if (gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctPlaceholderImageScaleType, -2) != -2) {
            builder.setPlaceholderImageScaleType(
                    getScaleTypeFromXml(gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctPlaceholderImageScaleType, -1)));
        }

        Drawable drawable = getDrawable(context, gdhAttrs, R.styleable.CtSimpleDraweView_ctPlaceholderImage);
        if (drawable != null) {
            builder.setPlaceholderImage(drawable);
        }

        drawable = getDrawable(context, gdhAttrs, R.styleable.CtSimpleDraweView_ctFailureImage);
        if (drawable != null) {
            builder.setFailureImage(drawable);
        }

        // With attributes present, the touch effect is off unless ctTouchEffect is set.
        touchEffect = gdhAttrs.getBoolean(R.styleable.CtSimpleDraweView_ctTouchEffect, false);

        // Set with no presence check: an absent attribute gives -1, which maps to a null scale
        // type.
        builder.setFailureImageScaleType(getScaleTypeFromXml(
                gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctFailureImageScaleType, -1)));
        // The first getRoundingParams call creates RoundingParams, so from here on the builder
        // always carries rounding params, even when every value is the default.
        getRoundingParams(builder).setPadding(
                gdhAttrs.getDimensionPixelSize(R.styleable.CtSimpleDraweView_ctRoundingBorderPadding, 0));
        getRoundingParams(builder).setBorderWidth(
                gdhAttrs.getDimensionPixelSize(R.styleable.CtSimpleDraweView_ctRoundingBorderWidth, 0));
        getRoundingParams(builder).setRoundAsCircle(
                gdhAttrs.getBoolean(R.styleable.CtSimpleDraweView_ctRoundAsCircle, false));
        getRoundingParams(builder).setBorderColor(
                gdhAttrs.getColor(R.styleable.CtSimpleDraweView_ctRoundingBorderColor, 0));
        builder.setFadeDuration(gdhAttrs.getInt(R.styleable.CtSimpleDraweView_ctFadeDuration, 0));
        // The radius defaults to the field's value of 0, and only a positive radius sets corner
        // radii. The arguments go in the order top-left, top-right, bottom-right, bottom-left,
        // each zeroed if its corner flag is false.
        roundedCornerRadius = gdhAttrs.getDimensionPixelSize(R.styleable.CtSimpleDraweView_ctRoundedCornerRadius, roundedCornerRadius);
        if (roundedCornerRadius > 0) {
            getRoundingParams(builder).setCornersRadii(
                    roundTopLeft ? roundedCornerRadius : 0,
                    roundTopRight ? roundedCornerRadius : 0,
                    roundBottomRight ? roundedCornerRadius : 0,
                    roundBottomLeft ? roundedCornerRadius : 0);
        }
        // The aspect ratio is taken from the builder before the hierarchy is built from it.
        setAspectRatio(builder.getDesiredAspectRatio());
        setHierarchy(builder.build());
    }

    /**
     * Creates the RoundingParams on first use, so callers can chain setters on the result.
     */
    private static RoundingParams getRoundingParams(GenericDraweeHierarchyBuilder builder) {
        if (builder.getRoundingParams() == null) {
            builder.setRoundingParams(new RoundingParams());
        }
        return builder.getRoundingParams();
    }

    private static Drawable getDrawable(Context context, TypedArray gdhAttrs, int id) {
        // A resource id of 0 means the attribute was not set, so no drawable is loaded.
        int resourceId = gdhAttrs.getResourceId(id, 0);
        if (resourceId == 0) {
            return null;
        }
        return context.getResources().getDrawable(resourceId);
    }

    /**
     * Maps an XML code to a scale type: -1 gives null, 0 to 7 map in the order below, and any
     * other code throws a RuntimeException.
     */
    private static ScalingUtils.ScaleType getScaleTypeFromXml(int scaleTypeCode) {
        switch (scaleTypeCode) {
            case -1:
                return null;
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            default:
                throw new RuntimeException("XML attribute not specified!");
        }
    }

    /**
     * Builds the hierarchy from the given builder but leaves the builder field unchanged, so later
     * rounding setters still start from the XML builder.
     */
    public void setCtGenericDraweeHierarchyBuilder(CtGenericDraweeHierarchyBuilder ctBuilder) {
        if (ctBuilder == null) {
            Log.e("hallimageloader", "set CtGenericDraweeHierarchyBuilder null is error");
            return;
        }
        setHierarchy(ctBuilder.getGenericDraweeHierarchyBuilder().build());
    }


    /**
     * Changes the stored builder and rebuilds the whole hierarchy from it.
     */
    public void setRoundAsCircle(boolean roundAsCircle) {
        if (builder == null) return;
        getRoundingParams(builder).setRoundAsCircle(roundAsCircle);
        setHierarchy(builder.build());
    }

    /**
     * The radii go in the order top-left, top-right, bottom-right, bottom-left; a corner whose
     * flag is false gets 0.
     */
    public void setRoundRaidus(float r1, float r2, float r3, float r4) {
        if (builder == null) return;
        getRoundingParams(builder).setCornersRadii(
                roundTopLeft ? r1 : 0,
                roundTopRight ? r2 : 0,
                roundBottomRight ? r3 : 0,
                roundBottomLeft ? r4 : 0);
        setHierarchy(builder.build());
    }

    /**
     * In a ColorMatrix the fifth column is an offset added to each channel, so this lowers R, G
     * and B by the same amount and leaves alpha unchanged.
     */
    public final float BG_PRESSED[] =
            {
                    1, 0, 0, 0, -66,// R
                    0, 1, 0, 0, -66,// G
                    0, 0, 1, 0, -66,// B
                    0, 0, 0, 1, 0// A
            };
    /**
     * The identity matrix, which leaves every color unchanged when the view is released.
     */
    public final float BG_NOT_PRESSED[] = {
            1, 0, 0, 0, 0,// R
            0, 1, 0, 0, 0,// G
            0, 0, 1, 0, 0,// B
            0, 0, 0, 1, 0// A
    };

    @Override
    public void setPressed(boolean pressed) {
        // The filter is changed before the pressed state is passed on to the superclass.
        updateView(pressed);
        super.setPressed(pressed);
    }

    private void updateView(boolean pressed) {
        // When touchEffect is false, pressing does not change the view's look.
        if (!touchEffect) return;
        Drawable drawable = getDrawable();
        if (pressed) {
            // Drawing cache is turned on when pressed; the release branch does not turn it off.
            this.setDrawingCacheEnabled(true);
            this.setColorFilter(new ColorMatrixColorFilter(BG_PRESSED));
            // getDrawable() may be null when no hierarchy is set. The filter is set on both
            // the view and its drawable, if there is one.
            if (drawable != null) drawable.setColorFilter(new ColorMatrixColorFilter(BG_PRESSED));
        } else {
            this.setColorFilter(new ColorMatrixColorFilter(BG_NOT_PRESSED));
            if (drawable != null) drawable.setColorFilter(new ColorMatrixColorFilter(BG_NOT_PRESSED));
        }
    }

}

/*
 * Paints a rounded-rectangle background and sweeps a clockwise wedge over it from 12 o'clock
 * around the centre, sized by `progress` in degrees, then centres optional white text on top. Each
 * constructor sets default colours, switches the view to a software layer, and lets XML attributes
 * override those defaults. `draw` builds the wedge as a `Path` whose corners depend on which edge
 * of the rectangle the sweep line currently hits. `setProgress` stores the angle and schedules a
 * redraw, but `setText` only stores the text.
 */
package com.uc108.mobile.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.uc108.mobile.gamecenter.R;

public class ProgressWheel extends View {
    /**
     * Corner radius in pixels for both axes of the background; stays 0 unless the ct108radius
     * attribute sets it.
     */
    int radius;
    int textSize;
    int textColor;
    String text;

    int bgColor;
    int progressColor;

    /**
     * Sweep angle in degrees, clockwise from straight up; 0 gives an empty wedge and 360 or more
     * fills the whole rectangle.
     */
    int progress;

    public ProgressWheel(Context context) {
        super(context);
        bgColor = Color.YELLOW;
        progressColor = Color.BLUE;
        textColor = Color.BLACK;

        disableHardwareAccelerate();
    }

    /**
     * Defaults are assigned before parseAttributes so they serve as the fallback values for any
     * attribute the XML leaves out.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgColor = Color.YELLOW;
        progressColor = Color.BLUE;
        textColor = Color.BLACK;

        disableHardwareAccelerate();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        parseAttributes(a);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bgColor = Color.YELLOW;
        progressColor = Color.BLUE;
        textColor = Color.BLACK;

        disableHardwareAccelerate();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        parseAttributes(a);
    }

    /**
     * Dimensions are truncated to int; text ends up null when the attribute is absent, which draw
     * treats as no text.
     */
    private void parseAttributes(TypedArray a) {
        radius = (int) a.getDimension(R.styleable.ProgressWheel_ct108radius, radius);
        textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
        textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
        text = a.getString(R.styleable.ProgressWheel_text);
        bgColor = a.getColor(R.styleable.ProgressWheel_bg_color, bgColor);
        progressColor = a.getColor(R.styleable.ProgressWheel_progress_color, progressColor);
    }

    /**
     * A software layer gives the transfer mode used in draw an off-screen bitmap to blend against,
     * rather than the hardware pipeline.
     */
    private void disableHardwareAccelerate() {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);

        // angle (in degrees) from the vertical center line to the top-right corner
        double area = 180*Math.atan(((getWidth()*1.0)/getHeight()))/Math.PI;
        // Truncated boundary angle used to pick the edge; for a 100x100 view atan(1) is 45
        // degrees, for 200 wide by 100 high it is about 63.4, giving 63.
        int areaInt = (int)area;

        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);

        //draw mask
        Path path = new Path();
        path.moveTo(getWidth()/2, getHeight()/2);
        path.lineTo(getWidth()/2, 0);

        // Sweep line still meets the top edge: for 100x100 and progress 30, tan 30 is 0.577, so x
        // = 50 + (int)(0.577*50) = 78 on y = 0.
        if(progress < areaInt){
            double tan = Math.tan(progress*Math.PI/180);
            path.lineTo(getWidth()/2+(int)(tan*getHeight()/2), 0);
            path.lineTo(getWidth()/2, getHeight()/2);
        }else if(progress < 90){
            path.lineTo(getWidth(), 0);
            double tan = Math.tan((90-progress)*Math.PI/180);
            path.lineTo(getWidth(), getHeight()/2-(int)(tan*getWidth()/2));

            path.lineTo(getWidth()/2, getHeight()/2);
        }else if(progress < 180-areaInt){
            path.lineTo(getWidth(), 0);
            double tan = Math.tan((progress-90)*Math.PI/180);
            path.lineTo(getWidth(), getHeight()/2+(int)(tan*getWidth()/2));

            path.lineTo(getWidth() / 2, getHeight() / 2);
        }else if(progress < 180){
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            double tan = Math.tan((180-progress)*Math.PI/180);
            path.lineTo(getWidth()/2 + (int) (tan * getHeight() / 2), getHeight());

            path.lineTo(getWidth() / 2, getHeight() / 2);
        }else if(progress < areaInt+180){
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());

            double tan = Math.tan((progress-180)*Math.PI/180);
            path.lineTo(getWidth()/2 - (int) (tan * getHeight() / 2), getHeight());

            path.lineTo(getWidth() / 2, getHeight() / 2);
        }else if(progress < 270){
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            double tan = Math.tan((270-progress)*Math.PI/180);
            path.lineTo(0, getHeight()/2+(int)(tan*getWidth()/2));

            path.lineTo(getWidth() / 2, getHeight() / 2);
        }else if(progress < 360-areaInt){
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            double tan = Math.tan((progress-270)*Math.PI/180);
            path.lineTo(0, getHeight()/2-(int)(tan*getWidth()/2));

            path.lineTo(getWidth() / 2, getHeight() / 2);
        }else if(progress < 360){
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.lineTo(0, 0);
            double tan = Math.tan((360-progress)*Math.PI/180);
            path.lineTo(getWidth()/2-(int)(tan*getHeight()/2), 0);
            path.lineTo(getWidth()/2, getHeight()/2);
        }else{
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.lineTo(0, 0);
            path.lineTo(getWidth()/2, 0);
        }
        paint.setColor(progressColor);
        // Chooses the Porter-Duff mode by API level; on API 11 and later SRC_IN keeps the progress
        // colour only where the background has already painted pixels, so the wedge stays inside
        // the rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else{
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawPath(path, paint);

        //draw text
        if(!TextUtils.isEmpty(text)){
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // Places the baseline so the box from fm.top to fm.bottom is vertically centred in the
            // view.
            float baseline = getHeight() - (getHeight() - textHeight) / 2.0f - fm.bottom;
            canvas.drawText(text, getWidth() / 2, baseline, paint);
        }
    }

    /**
     * postInvalidate lets this be called from a non-UI thread as well.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Both overloads only store the text; it shows on the next redraw, for example after
     * setProgress.
     */
    public void setText(String text){
        this.text = text;
    }

    public void setText(int textId){
        this.text = getResources().getString(textId);
    }
}

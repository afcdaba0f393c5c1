// Stand-in for the photo view (me.relex.photodraweeview.PhotoDraweeView): a Fresco drawee
// (SimpleDraweeView) that shows the image at a Uri and reports single taps to its listener.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Only single taps are handled in this stub; the library's view also zooms and pans the photo on
 * pinch, drag and double tap.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener == null) {
                    return false;
                }
                // Position within the shown image; before the image is shown, within the view.
                RectF bounds = new RectF();
                if (hasHierarchy()) {
                    getHierarchy().getActualImageBounds(bounds);
                }
                if (bounds.isEmpty()) {
                    bounds.set(0, 0, getWidth(), getHeight());
                }
                onPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                        (e.getX() - bounds.left) / bounds.width(), (e.getY() - bounds.top) / bounds.height());
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

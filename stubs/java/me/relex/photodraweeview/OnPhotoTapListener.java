// Stand-in for the photo view (me.relex.photodraweeview): a tap on the photo, at x and y as
// fractions (0..1) of the shown image's width and height.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}

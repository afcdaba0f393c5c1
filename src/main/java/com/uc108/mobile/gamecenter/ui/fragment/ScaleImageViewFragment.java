/*
 * Shows one zoomable image from a URL in the arguments, as one page among several hosted by
 * ImageViewActivity. At creation the fragment reads its URL and page index and copies the
 * activity's currentItem. The image loads when the view is built only if this page was current at
 * creation; otherwise it loads later, when setUserVisibleHint reports the page visible. Tapping
 * the photo finishes the host activity.
 */
package com.uc108.mobile.gamecenter.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc108.mobile.basecontent.BaseFragment;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.ImageViewActivity;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ScaleImageViewFragment extends BaseFragment {

    private String imgUrl;
    private PhotoDraweeView imageView;

    private ImageViewActivity activity;

    private int index;
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getArguments().getString("IMAGE_URL");
        index = getArguments().getInt("INDEX");
        // The cast requires the host to be ImageViewActivity; any other host throws
        // ClassCastException here.
        activity = (ImageViewActivity) getActivity();
        currentItem = activity.currentItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scale_image_view, container, false);
        imageView = ((PhotoDraweeView) rootView.findViewById(R.id.image));
        if (index == currentItem) {
            loadImage();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadImage() {
        imageView.setPhotoUri(Uri.parse(imgUrl));
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Null once the fragment is detached, so the finish call is skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before onCreateView has set imageView; the null check skips
            // loading in that case.
            if (imageView != null) {
                loadImage();
            }
        }
    }

}

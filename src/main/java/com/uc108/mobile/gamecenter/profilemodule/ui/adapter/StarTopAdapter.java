/*
 * Feeds StarTop ranking entries to an AbsListView. The first three positions use a taller rank
 * layout and the rest a square one, both sized from a cell width computed once in the constructor.
 * The constructor swaps the first two entries of the caller's list before anything is shown.
 * getView then picks or inflates the right layout, setView fills in text, avatar, rank badge and
 * gender background, and getView applies the cell size. Avatar loads write their final image size
 * into a shared field, which getView attaches to each returned view as a tag.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.StarTop;
import com.uc108.mobile.gamecenter.profilemodule.utils.CommonUtilsInProfile;

import java.util.List;

/**
 * @category 星世界排行榜gridview里listview每一项的adapter
 */
public class StarTopAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<StarTop> mStarTops;
    AbsListView.LayoutParams param;
    /**
     * Cell width in pixels, derived in setWidth; stays 0 if no context was given.
     */
    double mWidth;
    private int width;
    private StarTop starTop;
    /**
     * Size from whichever avatar load finished last, across all rows; null until the first load
     * completes.
     */
    private CtImageSize mImageInfo;

    /**
     * Order matters: reorderList changes the passed list in place, so the caller's list is swapped
     * too, and setWidth needs mContext to be set already.
     */
    public StarTopAdapter(Context context, List<StarTop> starTops, int width) {
        this.mContext = context;
        this.mStarTops = starTops;
        this.width = width;
        reorderList();
        setWidth();
    }


    /**
     * The subtraction and division are done in int before widening to double, so the result is
     * truncated. Width 1080 with a startop_width of 30 gives 1050 / 3 = 350, and width 1081 gives
     * 1051 / 3 = 350 as well.
     */
    private void setWidth() {
        if (mContext != null) {
            mWidth = (width - mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.startop_width)) / 3;
        }
    }

    /**
     * Swaps the first two entries, so [A, B, C, D] becomes [B, A, C, D]; lists with fewer than two
     * entries are left unchanged. Both removals use index 0 because the first removal shifts the
     * second entry down.
     */
    private void reorderList() {
        if (mStarTops.size() >= 2) {
            StarTop one = mStarTops.get(0);
            StarTop two = mStarTops.get(1);
            mStarTops.remove(0);
            mStarTops.remove(0);
            mStarTops.add(0, two);
            mStarTops.add(1, one);
        }
    }

    @Override
    public int getCount() {
        return mStarTops.size();
    }

    @Override
    public Object getItem(int position) {
        return mStarTops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = null;

        // Positions 0 to 2 use the rank layout and are marked type 0, while later positions use
        // item_grid_startop as type 1; the type is kept in the holder so that a recycled view can
        // be checked.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (position >= 0 && position < 3) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_startop_gridview_rank, null);
                viewHolder.type = 0;
            } else {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_grid_startop, null);
                viewHolder.type = 1;
            }
            viewHolder.usernameTv = (TextView) view
                    .findViewById(R.id.tv_startop_username);
            viewHolder.addcharmTv = (TextView) view
                    .findViewById(R.id.tv_startop_addcharm);
            viewHolder.ageTv = (TextView) view
                    .findViewById(R.id.tv_startop_age);
            viewHolder.rankTv = (TextView) view
                    .findViewById(R.id.tv_startop_rank);

            viewHolder.avatorIgv = (CtSimpleDraweView) view
                    .findViewById(R.id.igv_startop);
            viewHolder.rankoneIgv = (ImageView) view
                    .findViewById(R.id.igv_startop_rankone);
            viewHolder.rankIgv = (ImageView) view
                    .findViewById(R.id.igv_startop_rank);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // The adapter reports a single view type, so the list may hand back a view built for
            // the other layout. A view is reused only when its holder type matches the position's
            // range; otherwise a new view and holder are inflated and the recycled one is dropped.
            if (!((viewHolder.type == 0 && position >= 0 && position < 3) || (viewHolder.type == 1 && position >= 3))) {
                viewHolder = new ViewHolder();
                if (position >= 0 && position < 3) {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_startop_gridview_rank, null);
                    viewHolder.type = 0;
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_grid_startop, null);
                    viewHolder.type = 1;
                }
                viewHolder.usernameTv = (TextView) view
                        .findViewById(R.id.tv_startop_username);
                viewHolder.addcharmTv = (TextView) view
                        .findViewById(R.id.tv_startop_addcharm);
                viewHolder.ageTv = (TextView) view
                        .findViewById(R.id.tv_startop_age);
                viewHolder.rankTv = (TextView) view
                        .findViewById(R.id.tv_startop_rank);

                viewHolder.avatorIgv = (CtSimpleDraweView) view
                        .findViewById(R.id.igv_startop);
                viewHolder.rankoneIgv = (ImageView) view
                        .findViewById(R.id.igv_startop_rankone);
                viewHolder.rankIgv = (ImageView) view
                        .findViewById(R.id.igv_startop_rank);

                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
        }

        setView(viewHolder, position);


        // Rank rows are mWidth wide and mWidth plus startop_rank_width tall, and other rows are
        // mWidth square; with mWidth 350 and a rank extra of 40, a top-three row is 350 by 390.
        if (position >= 0 && position <= 2) {
            param = new AbsListView.LayoutParams((int) mWidth,
                    (int) mWidth + (int) mContext.getResources().getDimension(R.dimen.startop_rank_width));

        } else {
            param = new AbsListView.LayoutParams((int) mWidth, (int) mWidth);

        }
        view.setLayoutParams(param);

        // Attaches the most recent avatar size from any row under id_startop; a view keeps its old
        // tag while mImageInfo is still null.
        if (mImageInfo != null)
            view.setTag(R.id.id_startop, mImageInfo);
        return view;

    }

    private void setView(ViewHolder viewHolder, int position) {
        starTop = mStarTops.get(position);
        viewHolder.usernameTv.setText(CommonUtilsInProfile.getRemarksorUsername("" + starTop.getUserID(), "" + starTop.getUserName()));

        viewHolder.rankTv.setText("" + starTop.getRank());
        viewHolder.ageTv.setText("" + starTop.getAge());
        viewHolder.addcharmTv.setText("+" + CommonUtilsInProfile.editCharmNum(starTop.getAddCharm()));
        // Only the final-image callback does anything: it records the loaded size in mImageInfo
        // for getView to tag.
        HallFrescoImageLoader.loadAvatar(viewHolder.avatorIgv, starTop.getPortraitUrl(), new CtControllerListener() {

            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable anim) {
                mImageInfo = imageInfo;
            }

            @Override
            public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable t) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }
        });

        // Rank 1 uses its own image view, while ranks 2 and 3 share rankIgv with different
        // drawables; in each of these cases the icon replaces the hidden rank text. Any other rank
        // hides both image views.
        if (starTop.getRank() == 1) {
            viewHolder.rankTv.setVisibility(View.INVISIBLE);
            viewHolder.rankoneIgv.setVisibility(View.VISIBLE);
            viewHolder.rankoneIgv.setImageResource(R.drawable.ic_localstar_startop_rank1);

        } else if (starTop.getRank() == 2) {

            viewHolder.rankTv.setVisibility(View.INVISIBLE);
            viewHolder.rankIgv.setVisibility(View.VISIBLE);
            viewHolder.rankIgv.setImageResource(R.drawable.ic_localstar_startop_rank2);

        } else if (starTop.getRank() == 3) {
            viewHolder.rankTv.setVisibility(View.INVISIBLE);
            viewHolder.rankIgv.setVisibility(View.VISIBLE);
            viewHolder.rankIgv.setImageResource(R.drawable.ic_localstar_startop_rank3);

        } else {
            viewHolder.rankIgv.setVisibility(View.GONE);
            viewHolder.rankoneIgv.setVisibility(View.GONE);
        }

        // Sex 0 selects the male age background and every other value the female one.
        if (starTop.getSex() == 0) {
            viewHolder.ageTv.setBackgroundResource(R.drawable.male_with_age);
        } else {
            viewHolder.ageTv
                    .setBackgroundResource(R.drawable.female_with_age);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * type is 0 for the rank layout and 1 for the plain grid layout, matching the check in
     * getView.
     */
    class ViewHolder {
        TextView addcharmTv;
        TextView ageTv;
        CtSimpleDraweView avatorIgv;
        TextView rankTv;
        ImageView rankIgv;
        ImageView rankoneIgv;
        TextView usernameTv;
        int type;
    }
}

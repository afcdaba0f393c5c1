/*
 * Shows the profile menu entries as a RecyclerView list, each row with a name, an icon, a red dot
 * and a divider line. setData swaps in the list, and onBindViewHolder fills each row and wires its
 * click to ProfileMenuManager, which also receives the updated entry when a red dot is cleared.
 * Animated GIF icons that finish loading are started and kept in animatableHashMap, so the owner
 * can pause and resume them all through stopGif and startGif.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsMenuAdapter extends RecyclerView.Adapter<SettingsMenuAdapter.MyViewHolder> {
    private Activity mContext;
    private List<FoundModule> mDatas = null;
    private LayoutInflater inflater;
    /**
     * Maps each icon view to the animation last delivered for it; keying by view means a rebound
     * row replaces its earlier entry instead of adding one.
     */
    private HashMap<CtSimpleDraweView, Animatable> animatableHashMap = new HashMap<>();

    public SettingsMenuAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and the previous data stays shown.
     */
    public void setData(List<FoundModule> datas) {
        if (datas == null) {
            return;
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public SettingsMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.layout_settings_menu_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final SettingsMenuAdapter.MyViewHolder holder, final int position) {
        if (position >= getItemCount()) {
            return;
        }
        // The last row hides its divider line, and every other row sets it back to visible.
        if (position == getItemCount() - 1) {
            holder.mViewLine.setVisibility(View.GONE);
        } else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }

        final FoundModule foundModule = mDatas.get(position);
        if (foundModule.iconUrl != null && foundModule.iconUrl.endsWith(".gif")) {
            // A GIF is only reloaded when its URL does not contain the view's lastSetPicture; a
            // failed load clears lastSetPicture so the next bind retries.
            if (holder.mIvIcon.lastSetPicture == null || !foundModule.iconUrl.contains(holder.mIvIcon.lastSetPicture)) {
                HallImageLoader.getInstance().loadImage(holder.mIvIcon,
                        Uri.parse(foundModule.iconUrl), true, new CtControllerListener() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id,
                                                        CtImageSize imageInfo, Animatable anim) {
                                // The animation is started as soon as the final image arrives and
                                // is remembered so that stopGif and startGif can reach it later.
                                if (anim != null) {
                                    anim.start();
                                    animatableHashMap.put(holder.mIvIcon, anim);
                                }
                            }

                            @Override
                            public void onIntermediateImageSet(String id,
                                                               CtImageSize imageInfo) {
                            }

                            @Override
                            public void onIntermediateImageFailed(String id,
                                                                  Throwable t) {
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                holder.mIvIcon.lastSetPicture = null;
                            }

                            @Override
                            public void onRelease(String id) {

                            }

                        });
            }
        } else {
            HallFrescoImageLoader.loadImage(holder.mIvIcon, foundModule.iconUrl);
        }

        holder.mTvName.setText(foundModule.menuName);
        // The dot shows while redDotStamp is newer than the stamp stored at the last click:
        // redDotStamp 200 against redDotLastClickStamp 150 shows it, and equal values hide it.
        if (foundModule.redDotStamp > foundModule.redDotLastClickStamp) {
            holder.mRedPoint.setVisibility(View.VISIBLE);
        } else {
            holder.mRedPoint.setVisibility(View.GONE);
        }
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up by the position captured when this row was bound.
                FoundModule module = mDatas.get(position);
                // Clearing the dot copies redDotStamp into redDotLastClickStamp, so the comparison
                // in bind hides it from then on, and hands the changed entry to
                // ProfileMenuManager.replaceMenu.
                if (holder.mRedPoint.getVisibility() == View.VISIBLE) {
                    module.redDotLastClickStamp = module.redDotStamp;
                    ProfileMenuManager.getInstance().replaceMenu(module, "type_sts");
                    holder.mRedPoint.setVisibility(View.GONE);
                }
                ProfileMenuManager.getInstance().onMenuClick(module, mContext);
                // For position 2 and module id 7 the event name becomes
                // me_menu_position2_menu7_click.
                String event = "me_menu_positionID_menuID_click"
                        .replace("positionID", "position" + position)
                        .replace("menuID", "menu" + module.id);
                EventUtil.onEvent(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (CollectionUtils.isEmpty(mDatas)) {
            count = 0;
        } else {
            count = mDatas.size();
        }
        return count;
    }

    /**
     * Restarts every remembered GIF animation; entries exist only for GIFs whose final image has
     * been set.
     */
    public void startGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable value = entry.getValue();
            if (value != null) {
                value.start();
            }
        }
    }

    /**
     * Stops every remembered animation without removing it from the map, so a later startGif can
     * resume it.
     */
    public void stopGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable value = entry.getValue();
            if (value != null) {
                value.stop();
            }
        }
    }

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView only
     * recycles a holder into the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        CtSimpleDraweView mIvIcon;
        ImageView mRedPoint;
        RelativeLayout mParent;
        View mViewLine;

        public MyViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvIcon = (CtSimpleDraweView) view.findViewById(R.id.iv_icon);
            mRedPoint = (ImageView) view.findViewById(R.id.iv_redpoint);
            mParent = (RelativeLayout) view.findViewById(R.id.parent);
            mViewLine = view.findViewById(R.id.line);
        }
    }
}

/*
 * Shows up to four discovery menu entries in a RecyclerView as equally sized tiles, each with an
 * icon and an optional corner badge. setData ignores null or unchanged lists, so rebinding happens
 * only when the menu differs. GIF icons are loaded as animations, and each one's Animatable is
 * stored by image view so startGif and stopGif can resume or pause them together. A tap clears the
 * red-dot badge by recording the click stamp through ProfileMenuManager, then passes the click on
 * and logs an event.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新发现菜单Adapter
 */
public class OpsMenuAdapter extends RecyclerView.Adapter<OpsMenuAdapter.MyViewHolder> {
    private LayoutInflater inflater;

    private Activity mContext;
    private List<FoundModule> mDatas;
    /**
     * Keyed by image view, so rebinding a recycled holder replaces its entry instead of adding
     * another; entries are never removed in the shown code.
     */
    private HashMap<CtSimpleDraweView, Animatable> animatableHashMap = new HashMap<>();

    public OpsMenuAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list keeps the current menu. If the comparison throws, for example on a null field,
     * the lists count as different. Only the first four entries are kept, as a subList view backed
     * by the caller's list.
     */
    public void setData(List<FoundModule> datas) {
        if (datas == null) return;
        boolean sameData = false;
        try {
            sameData = isSameDatas(datas);
        } catch (Exception e) {
        }
        if (sameData) return;
        this.mDatas = datas.size() > 4 ? datas.subList(0, 4) : datas;
        notifyDataSetChanged();
    }

    /**
     * Compares position by position on menuCode, iconUrl, h5Url and businessType only; red-dot
     * stamps are not compared. Since mDatas holds at most four entries, resending the same
     * six-item list compares 4 against 6 and always refreshes.
     */
    private boolean isSameDatas(List<FoundModule> foundModuleList) {
        if (mDatas == null) return false;
        if (mDatas.size() != foundModuleList.size()) return false;
        for (int i = 0; i < mDatas.size(); i++) {
            FoundModule oldMenu = mDatas.get(i);
            FoundModule newMenu = foundModuleList.get(i);
            if (!oldMenu.menuCode.equals(newMenu.menuCode)) return false;
            if (!oldMenu.iconUrl.equals(newMenu.iconUrl)) return false;
            if (!oldMenu.h5Url.equals(newMenu.h5Url)) return false;
            if (oldMenu.businessType != newMenu.businessType) return false;
        }
        return true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.recycler_profile_item,
                parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Guards against binding a position beyond the current list.
        if (position >= getItemCount()) {
            return;
        }
        final FoundModule foundModule = mDatas.get(position);
        // A GIF is reloaded only when the view has no recorded picture or the URL does not contain
        // it. onFailure clears the record so the next bind retries.
        if (foundModule.iconUrl.endsWith(".gif")) {
            if (TextUtils.isEmpty(holder.mImageViewIcon.lastSetPicture)
                    || !foundModule.iconUrl.contains(holder.mImageViewIcon.lastSetPicture)) {
                HallImageLoader.getInstance().loadImage(holder.mImageViewIcon, Uri.parse(foundModule.iconUrl), true, new CtControllerListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        holder.mImageViewIcon.lastSetPicture = "";
                    }

                    @Override
                    public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable animatable) {
                        // Starts the animation at once and remembers it for startGif and stopGif.
                        if (animatable != null) {
                            animatable.start();
                            animatableHashMap.put(holder.mImageViewIcon, animatable);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }
                });
            }
        } else {
            HallFrescoImageLoader.loadImage(holder.mImageViewIcon, foundModule.iconUrl);
        }
        // The badge shows while the server's red-dot stamp is newer than the last recorded click.
        if (foundModule.redDotStamp > foundModule.redDotLastClickStamp) {
            holder.mIcCorner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(foundModule.cornerIconUncomplete)){
                HallFrescoImageLoader.loadAvatar(holder.mIcCorner, foundModule.cornerIconUncomplete, new CtControllerListener() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id, final CtImageSize imageInfo, Animatable animatable) {
                                if (imageInfo == null) {
                                    return;
                                }
                                // The resize runs after the current layout pass and sets the
                                // corner badge to the decoded image's pixel size.
                                holder.mIcCorner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams layoutParams = holder.mIcCorner.getLayoutParams();
                                        layoutParams.width = imageInfo.width;
                                        layoutParams.height = imageInfo.height;
                                        holder.mIcCorner.setLayoutParams(layoutParams);
                                    }
                                }, 0);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        }
                );
            }
        } else {
            holder.mIcCorner.setVisibility(View.GONE);
        }
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at click time using the position captured when binding.
                FoundModule foundModule = mDatas.get(position);
                // The badge's visibility stands in for the unread state. Matching the two stamps
                // and saving through replaceMenu with "type_ops" keeps the badge hidden on later
                // binds.
                if (holder.mIcCorner.getVisibility() == View.VISIBLE) {
                    foundModule.redDotLastClickStamp = foundModule.redDotStamp;
                    ProfileMenuManager.getInstance().replaceMenu(foundModule, "type_ops");
                    holder.mIcCorner.setVisibility(View.GONE);
                }
                ProfileMenuManager.getInstance().onMenuClick(foundModule, mContext);
                // Example: position 1 and menu id 7 log me_banner_position1_menu7_click.
                EventUtil.onEvent("me_banner_positionID_menuID_click".replace("positionID", "position" + position).replace("menuID", "menu" + foundModule.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CtSimpleDraweView mImageViewIcon; //icon
        CtSimpleDraweView mIcCorner;//icon右上角角标
        RelativeLayout mParent;


        public MyViewHolder(View view) {
            super(view);
            mImageViewIcon = (CtSimpleDraweView) view.findViewById(R.id.icon);
            mIcCorner = (CtSimpleDraweView) view.findViewById(R.id.ic_corner);
            mParent = (RelativeLayout) view.findViewById(R.id.parent);
            initLayoutParams();
        }

        /**
         * 创建Item的时候算好大小
         */
        private void initLayoutParams() {
            // Two tiles share the screen width minus 34dp, with height kept at 168/324 of the
            // width. Example: 1080 pixels at density 3 gives (1080 - 102) / 2 = 489 wide and 489 *
            // 168 / 324 = 253.5, truncated to 253 high.
            int width = (Utils.displayMetrics().widthPixels - PxUtils.dip2px(34)) / 2;
            double height = width * 168;
            height = height * 1.0 / 324;
            ViewGroup.LayoutParams layoutParams = mParent.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) height;
            mParent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Restarts every GIF animation recorded by onBindViewHolder.
     */
    public void startGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) animatable.start();
        }
    }

    /**
     * Stops every recorded GIF animation.
     */
    public void stopGif() {
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.stop();
            }
        }
    }

}

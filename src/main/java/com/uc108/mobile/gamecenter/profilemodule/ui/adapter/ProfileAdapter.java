/*
 * Builds a profile page as a multi-type list of ProfileData entries. initDelegate registers four
 * view delegates, each chosen by an entry's type (257 to 260) plus a data check. Each holder's
 * bind step looks up nested CustomRecyclerViews and gives them fresh child adapters: the Ops menu
 * in a 2-column grid, settings in a single column, user goods in up to 4 columns, and a row of
 * game icons. Those child adapters are stored in fields, so startGif and stopGif reach whichever
 * ones were bound last. removeItem and both updateItem overloads change entries in profileDataList
 * and then call either ctNotifyItemChanged or setData.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtGridLayoutManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.ProfileData;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserWealth;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewMyUserinfoActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.UserWealthManager;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends MultiItemTypeAdapter<ProfileData> {

    /**
     * Reassigned on every bind of the Ops row.
     */
    private CustomRecyclerView mCrvOps;
    private CustomRecyclerView mCrvSettings;

    private List<ProfileData> profileDataList = new ArrayList<>();
    private Activity mContext;
    private OpsMenuAdapter mOpsAdapter;
    private SettingsMenuAdapter mStsAdapter;
    /**
     * Used both as the Ops grid's column count and in the item decoration's column and row maths.
     */
    private static final int OPS_LINE_SIZE = 2;
    /**
     * Adapter-wide flag, so the spacing decoration is added to the first Ops list that gets bound
     * and not to any later one.
     */
    private boolean opsinited = false;
    private CustomRecyclerView mCrvGoods;
    private GoodsMenuAdapter mGoodsAdapter;
    private TextView mTvUsername;
    private TextView mTvUserid;
    private PortraitAndFrameView myPortraitAndFrameView;


    public ProfileAdapter(List<ProfileData> datas, Activity context) {
        super(datas);
        // Keeps the list reference that removeItem and the updateItem overloads read and change.
        this.profileDataList = datas;
        // Delegates are registered before mContext is assigned; they read mContext only when
        // holders are created or bound, which happens after construction.
        initDelegate();
        mContext = context;

    }

    public void setData(List<ProfileData> datas) {
        // The list is handed to the base adapter first and then stored here, so both refer to the
        // same list before the full refresh.
        setDataList(datas);
        this.profileDataList = datas;
        notifyDataSetChanged();


    }


    /**
     * Does not delete the entry. It empties the appBeanData and foundModules of the first entry of
     * that type, so the type 258 and 260 delegates, which need non-empty foundModules, no longer
     * match it. The whole list is then rebound.
     */
    public void removeItem(int itemType) {
        for (int i = 0; i < profileDataList.size(); i++) {
            ProfileData tmpData = profileDataList.get(i);
            if (tmpData != null && tmpData.type == itemType) {
                tmpData.appBeanData = new ArrayList<>();
                tmpData.foundModules = new ArrayList<>();

                setData(profileDataList);
                break;
            }
        }
    }


    //局部刷新数据
    public void updateItem(int itemType) {

        // Refreshes the first entry with the given type. If no entry has that type, a new entry of
        // type 257 is appended, whatever itemType was passed, and the whole list is refreshed.
        for (int i = 0; i < profileDataList.size(); i++) {
            ProfileData tmpData = profileDataList.get(i);
            if (tmpData != null && tmpData.type == itemType) {
                ctNotifyItemChanged(i);
                return;
            }
        }
        ProfileData tmpData = new ProfileData(257);
        profileDataList.add(tmpData);
        notifyDataSetChanged();

    }


    public void updateItem(ProfileData profileData) {
        int i;
        for (i = 0; i < profileDataList.size(); i++) {
            ProfileData tmpData = profileDataList.get(i);
            // An existing entry keeps its object; only its foundModules and appBeanData are
            // replaced before the single position is refreshed.
            if (tmpData != null && tmpData.type == profileData.type) {
                tmpData.foundModules = profileData.foundModules;
                tmpData.appBeanData = profileData.appBeanData;
                ctNotifyItemChanged(i);
                return;
            }
        }
        // Reached only when the loop found no match, so i equals the list size here and the new
        // entry is appended.
        if (i >= profileDataList.size()) {
            profileDataList.add(profileData);
            setData(profileDataList);
        }
    }


    private void initDelegate() {

        // Each match test reads live state at the moment types are resolved. Type 257 needs
        // non-empty wealth from UserWealthManager; type 259 needs a my-game module from
        // ProfileMenuManager; types 258 and 260 need the entry's own foundModules.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ProfileData>() {
            @Override
            public boolean isViewTypeMatch(ProfileData item, int position) {
                return item != null && item.type == 257 && CollectionUtils.isNotEmpty(UserWealthManager.getInstance().getUserWealth());
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                return initUserinfos(parent);
            }
        });


        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ProfileData>() {
            @Override
            public boolean isViewTypeMatch(ProfileData item, int position) {
                return item != null && item.type == 258 && CollectionUtils.isNotEmpty(item.foundModules);
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                return initOps(parent);
            }
        });

        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ProfileData>() {
            @Override
            public boolean isViewTypeMatch(ProfileData item, int position) {
                return item != null && item.type == 259 && null != ProfileMenuManager.getInstance().getMyGameFoundModule();
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                return initMyGame(parent);
            }
        });

        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ProfileData>() {
            @Override
            public boolean isViewTypeMatch(ProfileData item, int position) {
                return item != null && item.type == 260 && CollectionUtils.isNotEmpty(item.foundModules);
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                return initStns(parent);
            }
        });


    }

    /**
     * The entry's foundModules only decide whether this row matches. The bound list itself comes
     * from ProfileMenuManager.getListMenuSts().
     */
    private BaseViewHolder initStns(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_rvsts, parent, false);
        BaseViewHolder holder = new BaseViewHolder<ProfileData>(view) {

            @Override
            public void onBindViewHolder(ProfileData item) {
                mCrvSettings = view.findViewById(R.id.lv_settings);
                mStsAdapter = new SettingsMenuAdapter(mContext);
                mCrvSettings.setAdapter(mStsAdapter);


                // Turning off vertical scrolling keeps this nested list from scrolling on its own
                // inside the outer list.
                CtGridLayoutManager gridLayoutManager = new CtGridLayoutManager(mContext, 1) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mCrvSettings.setLayoutManager(gridLayoutManager);

                List<FoundModule> foundModules = ProfileMenuManager.getInstance().getListMenuSts();
                mStsAdapter.setData(foundModules);


            }
        };
        return holder;
    }

    private BaseViewHolder initOps(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_rvops, parent, false);
        BaseViewHolder holder = new BaseViewHolder<ProfileData>(view) {

            @Override
            public void onBindViewHolder(ProfileData item) {
                mCrvOps = view.findViewById(R.id.lv_ops);
                mOpsAdapter = new OpsMenuAdapter(mContext);
                mCrvOps.setAdapter(mOpsAdapter);

                CtGridLayoutManager gridLayoutManager = new CtGridLayoutManager(mContext, OPS_LINE_SIZE) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mCrvOps.setLayoutManager(gridLayoutManager);

                // Bind runs again on every refresh; adding the decoration each time would pile up
                // the offsets, so the flag limits it to one addition.
                if (!opsinited) {
                    mCrvOps.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                            // With 2 columns, position 0 gets left 0 and right 5dp, position 1
                            // gets left 5dp and right 0, giving a 10dp gap between the columns;
                            // positions 2 and up also get a 10dp top margin.
                            if (parent.getChildLayoutPosition(view) % OPS_LINE_SIZE == 0) {
                                outRect.left = PxUtils.dip2px(0);
                                outRect.right = PxUtils.dip2px(5);
                            } else {
                                outRect.left = PxUtils.dip2px(5);
                                outRect.right = PxUtils.dip2px(0);
                            }
                            if (parent.getChildLayoutPosition(view) > OPS_LINE_SIZE - 1) {
                                outRect.top = PxUtils.dip2px(10);
                            } else {
                                outRect.top = 0;
                            }

                        }
                    });
                    opsinited = true;
                }

                // Unlike the settings row, the Ops grid shows the bound entry's own foundModules.
                mOpsAdapter.setData(item.foundModules);


            }
        };
        return holder;
    }


    private BaseViewHolder initUserinfos(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_myuserinfo, parent, false);
        BaseViewHolder holder = new BaseViewHolder<ProfileData>(view) {
            @Override
            public void onBindViewHolder(ProfileData item) {

                myPortraitAndFrameView = (PortraitAndFrameView) view.findViewById(R.id.myPortraitAndFrameView);

                RelativeLayout rlUserinfos = view.findViewById(R.id.rl_userinfos);
                rlUserinfos.setOnClickListener(userinfoClickListener);

                mTvUsername = view.findViewById(R.id.tv_username);
                mTvUserid = view.findViewById(R.id.tv_userid);
                PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();

                String portraitUrl = null;
                String headframeUrl = null;
                boolean hasPortrait = true;
                // Uses the live portrait data first. Otherwise it falls back to the cached avatar
                // for the current user ID, and with no cached avatar it skips portrait loading.
                if (portraitData != null) {
                    portraitUrl = portraitData.portraiturl;
                    headframeUrl = portraitData.headframeUrl;
                } else {
                    //没有头像数据时取本地缓存，缓存中也没有则不加载头像
                    ImageData data = PortraitImageDataOperator.getUserAvatar(ProfileManager.getInstance().getUserProfile().getUserId() + "");
                    if (data == null) {
                        hasPortrait = false;
                    } else {
                        portraitUrl = data.url;
                        headframeUrl = data.headFrameUrl;
                    }
                }

                if (hasPortrait) {
                    // Both calls receive the same URLs: one loads directly into the view, and the
                    // other goes through DefaultPortraitUtils with -1 as its last argument.
                    myPortraitAndFrameView.loadPortrait(portraitUrl, headframeUrl);
                    DefaultPortraitUtils.loadPortrait(myPortraitAndFrameView, portraitUrl, headframeUrl, -1);
                }

                // The user ID is formatted with %d into the fixed label text.
                mTvUserid.setText(String.format("同城游序号: %d >", UserDataCenter.getInstance().getUserID()));


                String userNicknameTmp = ProfileManager.getInstance().getUserProfile().getNickName();
                // Shows the profile nickname, or the data center's user name when the nickname is
                // empty.
                String username = TextUtils.isEmpty(userNicknameTmp) ? UserDataCenter.getInstance().getUserName() : userNicknameTmp;
                mTvUsername.setText(username);

                mCrvGoods = view.findViewById(R.id.lv_user_goods);
                mGoodsAdapter = new GoodsMenuAdapter(mContext);
                mCrvGoods.setAdapter(mGoodsAdapter);

                List<UserWealth> data = UserWealthManager.getInstance().getUserWealth();
                // Hides the goods grid and returns before any layout manager or data is set.
                if (CollectionUtils.isEmpty(data)) {
                    mCrvGoods.setVisibility(View.GONE);
                    return;
                }


                mCrvGoods.setVisibility(View.VISIBLE);

                // Columns equal the item count, capped at 4: 3 items give 3 columns, and 6 items
                // give 4 columns over 2 rows.
                int col = data.size() <= 4 ? data.size() : 4;
                CtGridLayoutManager gridLayoutManager = new CtGridLayoutManager(mContext, col) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mCrvGoods.setLayoutManager(gridLayoutManager);
                mGoodsAdapter.setData(data);


            }
        };
        return holder;
    }

    private BaseViewHolder initMyGame(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_mygames, parent, false);
        BaseViewHolder holder = new BaseViewHolder<ProfileData>(view) {

            @Override
            public void onBindViewHolder(ProfileData item) {


                FoundModule foundModule = ProfileMenuManager.getInstance().getMyGameFoundModule();

                // The delegate already checked for this module, but it is read again here and bind
                // stops if it is now null.
                if (foundModule == null) {
                    return;
                }

                LinearLayout ll_my_game = (LinearLayout) view.findViewById(R.id.ll_my_game);
                CtSimpleDraweView iv_icon = (CtSimpleDraweView) view.findViewById(R.id.iv_icon_my_games);
                TextView my_game_tv = (TextView) view.findViewById(R.id.my_game_tv);
                view.findViewById(R.id.rl_mygames).setOnClickListener(onClickListener);
                my_game_tv.setText(foundModule.menuName);
                HallImageLoader.getInstance().loadImage(iv_icon, Uri.parse(foundModule.iconUrl),true,null);


                // Clears the icons left from the previous bind before adding new ones, since the
                // same holder view is reused.
                ll_my_game.removeAllViews();

                int i = 0;
                for (AppBeanData appBeanData : item.appBeanData) {

                    // Adds at most the first three game icons; i counts every entry, but only
                    // values 0 to 2 add a view.
                    if (i < 3) {
                        LinearLayout tagLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_simple_small_game, null);
                        HallFrescoImageLoader.loadImage((CtSimpleDraweView) tagLayout.findViewById(R.id.iv_icon), appBeanData.getClassicInfo().appIcon);
                        ll_my_game.addView(tagLayout);
                    }
                    i++;
                }


            }
        };


        return holder;
    }

    /**
     * 查看所有游戏列表
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full my-games screen and logs a click event.
            ApiManager.getHallApi().showMyGameAllActivity(mContext);
            EventUtil.onEvent("me_mygame_click");
        }
    };

    /***
     * 修改用户信息
     */
    private View.OnClickListener userinfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the user-info screen and logs a click event.
            UIHelper.changeActivity(mContext, NewMyUserinfoActivity.class);
            EventUtil.onEvent("me_personaldata_click");

        }
    };


    /**
     * 停止播放动画
     */
    public void stopGif() {
        // Both child adapters stay null until their rows are first bound, so each call is guarded.
        if (null != mOpsAdapter) {
            mOpsAdapter.stopGif();
        }
        if (null != mStsAdapter) {
            mStsAdapter.stopGif();
        }
    }

    /**
     * 播放动画
     */
    public void startGif() {
        // Acts on the child adapters from the latest binds; adapters replaced by a rebind are not
        // reached.
        if (null != mOpsAdapter) {
            mOpsAdapter.startGif();
        }

        if (null != mStsAdapter) {
            mStsAdapter.startGif();
        }
    }
}

/*
 * Shows and edits the signed-in user's profile screen: nickname, ID, sex, birthday, area, charm
 * value, avatar and an optional animated head frame. onCreate binds the views, fills them from
 * UserDataCenter and cached profile data, wires one shared click listener, requests fresh user
 * info from the server, and subscribes to user-data changes so the avatar redraws. Edits to sex,
 * birthday and area go through the AccountApi, and the displayed text changes only when the server
 * callback reports success. Nickname and area edits go through other activities and come back via
 * onActivityResult. The three selected-area strings are shared by getArea, modifyArea and the area
 * chooser launch, and the animation map ties head frame playback to onResume and onPause.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.MyUserinfoDataManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.widget.QrPopUpWindow;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewMyUserinfoActivity extends BaseActivity {

    /**
     * Request code passed when opening the nickname editor; onActivityResult matches it to refresh
     * the nickname and forward RESULT_OK to this activity's caller.
     */
    private static final int REQUEST_CODE_OPEN_MODIFY_NICKNAME = 26;

    private TextView mTvNickname;
    private TextView mTvTcyId;
    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvArea;
    private TextView mTvCharmValue;
    private CtSimpleDraweView mIvAvatar, ivProfileFrame;
    private RelativeLayout rlNickName, rlQrCode, rlCharmVaule;
    private TextView showIDName;
    private View mBtnCopyId, mParent;
    /**
     * Names of the current province, city and district, handed to the area chooser when the area
     * row is tapped. getArea seeds them from the stored area, and modifyArea overwrites them as
     * soon as a choice returns, before the server has confirmed it.
     */
    private String selectProvinceStr;
    private String selectCityStr;
    private String selectDistirctStr;

    /**
     * Animations started for loaded images, keyed by the view that shows them. Only the head frame
     * view is ever put here, so the map holds at most one entry; onResume and onPause start and
     * stop whatever it holds.
     */
    private HashMap<CtSimpleDraweView, Animatable> animatableHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_info_new);

        // initViews must run first because initDatas, initClickListenrs and showAvatar all use the
        // view fields it assigns.
        initViews();
        initDatas();
        initClickListenrs();
        getUserInfo();
        // Registered for the activity's lifetime so avatar or frame changes made elsewhere redraw
        // here; the matching removal is in onDestroy.
        UserDataChangeListenerWrapper.addUserDataChangeListener(avatarChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts any animation stopped in onPause, so the head frame plays only while the screen
        // is in the foreground.
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops playback while the activity is paused; the entry stays in the map so onResume can
        // start it again.
        for (Map.Entry<CtSimpleDraweView, Animatable> entry : animatableHashMap.entrySet()) {
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener stops user-data callbacks from reaching this activity after it is
        // destroyed.
        UserDataChangeListenerWrapper.removeUserDataChangeListener(avatarChangeListener);
    }

    /**
     * Fills every field from locally held data, so the screen shows values before getUserInfo's
     * server answer arrives.
     */
    private void initDatas() {
        // Hides the head frame row when the configuration turns head frames off; the row keeps its
        // click listener, but a GONE view receives no taps.
        if (!ProfileConfigUtils.getInstance().getUseHeadFrame()) {
            findViewById(R.id.rl_profile_frame).setVisibility(View.GONE);
        }

        UserDataCenter userDataCenter = UserDataCenter.getInstance();

        mTvNickname.setText(userDataCenter.getNickName());
        mTvTcyId.setText(Integer.toString(userDataCenter.getUserID()));
        // Only 1 maps to "女"; 0 and any other value show "男", matching the codes modifySex sends.
        String sex = userDataCenter.getSex() == 1 ? "女" : "男";
        mTvSex.setText(sex);
        String birthday = getShowBirthday(userDataCenter.getBirthday());
        mTvBirthday.setText(birthday);
        // false selects "未设置" as the fallback text when the stored area cannot be resolved.
        mTvArea.setText(getArea(false));

        MyUserinfoDataManager mUserinfoDataManager = MyUserinfoDataManager.getInstance();
        // The charm value stays 0 until MyUserinfoDataManager holds data; getUserInfo replaces the
        // text when its own answer arrives.
        int mCharmValue = 0;
        if (mUserinfoDataManager.isDataEmpty()) {

            ImageData avatarData = PortraitImageDataOperator.getUserAvatar(
                    ProfileManager.getInstance().getUserProfile().getUserId() + "");
            if (avatarData != null) {
                String avatarUrl = avatarData.url;
            }
        } else {
            mCharmValue = mUserinfoDataManager.getCharmValue();
            PortraitData data = UserDataCenter.getInstance().getPortraitData();
            String avatar = data != null ? data.portraiturl : "";
        }
        mTvCharmValue.setText(StringUtils.getShowText(mCharmValue));

        showAvatar();
    }

    /**
     * Assigns all view fields. Both the ID label text and the visibility of some rows depend on
     * whether the app runs in the Tcy channel.
     */
    private void initViews() {
        showIDName = (TextView) findViewById(R.id.showIDName);
        showIDName.setText(
                ApiManager.getGameAggregationApi().isTcyChannel() ? "同城游序号" : "序号");

        mBtnCopyId = findViewById(R.id.btn_copy_id);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mParent = findViewById(R.id.scrollview);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvTcyId = (TextView) findViewById(R.id.tv_tcyid);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvCharmValue = (TextView) findViewById(R.id.tv_charm_value);
        mIvAvatar = (CtSimpleDraweView) findViewById(R.id.iv_profile);
        ivProfileFrame = (CtSimpleDraweView) findViewById(R.id.iv_profile_frame);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nickname);
        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        rlCharmVaule = (RelativeLayout) findViewById(R.id.rl_charmvalue);

        dealGameAggregation();
    }

    /**
     * Outside the Tcy channel, the QR code and charm rows are hidden, so their click branches
     * cannot be reached there.
     */
    private void dealGameAggregation() {
        if (ApiManager.getGameAggregationApi().isTcyChannel()) {
            return;
        }
        rlQrCode.setVisibility(View.GONE);
        rlCharmVaule.setVisibility(View.GONE);
    }

    private void getUserInfo() {
        // The current user ID, as a string, is passed as both of the last two request arguments.
        final String gid = AppProtocol.getInstance().getUserId() + "";
        ProfileRequestManager.getUserInfos(new ProfileRequestManager.UserInfosListener() {

            @Override
            public void onResult(String channel, boolean success, String message, UserInfoBean userInfoBeansBean,
                    List<AppBean> myApps) {
                // The progress dialog is dismissed on success, on failure and on error alike, so
                // no path leaves it showing.
                dismissProgressDialog();
                if (success && userInfoBeansBean != null) {
                    MyUserinfoDataManager mUserinfoDataManager = MyUserinfoDataManager.getInstance();

                    int charmValue = userInfoBeansBean.getCharmValue();
                    PortraitInfo portraitInfo = userInfoBeansBean.getPortraitInfo();
                    PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
                    // The server's portrait URL and status are copied into UserDataCenter only
                    // when both the local PortraitData and the returned PortraitInfo exist;
                    // otherwise the stored portrait stays as it was.
                    if (portraitData != null && portraitInfo != null) {
                        portraitData.portraiturl = portraitInfo.getPortraitUrl();
                        portraitData.status = portraitInfo.getPortraitStatus();
                        UserDataCenter.getInstance().setPortraitData(portraitData);
                    }

                    // Caches gifts, visitors, charm value and visit count in
                    // MyUserinfoDataManager, then sends a local broadcast announcing that user
                    // info has arrived.
                    mUserinfoDataManager.setData(userInfoBeansBean.getGifts(), userInfoBeansBean.getVisitors(),
                            charmValue, userInfoBeansBean.getVisitCount(), null);
                    BroadcastManager.getInstance().sendLocalBroadcast(BroadcastActions.TAG_USERINFO_GETTED);

                    mTvCharmValue.setText(StringUtils.getShowText(charmValue));

                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        }, getRequestTag(), gid, gid);

    }

    /**
     * Builds the area label from the stored province, city and district IDs, looked up in the
     * cached province list. A directly administered city gives city plus district; otherwise the
     * label is province plus city, and an empty province name keeps the fallback. jumpModel true
     * gives "未知" as the fallback, false gives "未设置". A missing area or a null lookup throws inside
     * the try, is printed, and leaves the fallback. Because the three select strings are assigned
     * in order, a null city or district leaves the later strings at their previous values.
     */
    private String getArea(boolean jumpModel) {
        UserArea userArea = UserDataCenter.getInstance().getUserArea();
        String areaStr;
        if (jumpModel) {
            areaStr = "未知";
        } else {
            areaStr = "未设置";
        }
        try {

            List<UserProvince> provinceList = ProfileCacheManager.getInstance().getUserProvinceList(mContext);
            UserProvince province = CityUtils.getProvinceByID(userArea.getProvince(), provinceList);
            UserCity city = CityUtils.getCityByID(userArea.getProvince(), userArea.getCity(), provinceList);
            UserDistrict district = CityUtils.getDistrictByID(userArea.getProvince(), userArea.getCity(),
                    userArea.getDistrict(), provinceList);

            selectProvinceStr = province.getProvinceName();
            selectCityStr = city.getCityName();
            selectDistirctStr = district.getDistrictName();

            if (CityUtils.isDirectlyCity(province.getProvinceName())) {
                areaStr = city.getCityName() + " " + district.getDistrictName();
            } else if (!TextUtils.isEmpty(province.getProvinceName())) {
                areaStr = province.getProvinceName() + " " + city.getCityName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaStr;
    }

    /**
     * Opens a date picker dialog preset to the stored birthday and sends the chosen date to
     * modifyBirthday.
     */
    private void onBirthdayClick() {
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        // Sets the process-wide default locale to China before the picker is built; the change
        // outlasts this dialog.
        Locale.setDefault(Locale.CHINA);
        EventUtil.onEvent("modifybirthday");
        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The stored birthday is read as yyyyMMdd. Year, month and day are each parsed separately,
        // so a null, short or non-numeric value falls back to today's value only for the parts
        // that fail. For example, "1990" alone yields year 1990 with today's month and day.
        String oldValue = ProfileManager.getInstance().getUserProfile().getBirthday();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        try {
            year = Integer.parseInt(oldValue.substring(0, 4));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // month is kept 1-based here, like the stored birthday
        int month = c.get(Calendar.MONTH) + 1;
        try {
            month = Integer.parseInt(oldValue.substring(4, 6));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        try {
            day = Integer.parseInt(oldValue.substring(6, 8));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The lower bound is 100 years of 365.25 days (36525 days, or 3155760000000 ms) before
        // now, and the upper bound is now, so future dates cannot be picked. updateDate takes a
        // 0-based month, hence month - 1. Below API 11 the picker is not preset to the stored
        // date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setMaxDate(System.currentTimeMillis());
            // about 100 years back
            datePicker.setMinDate(System.currentTimeMillis() - 3155760000000L);
            datePicker.updateDate(year, month - 1, day);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            datePicker.setCalendarViewShown(false);
        }
        // DialogBean builds the dialog lazily in createDialog and shows it only when
        // DialogUtil.needShowDialog allows it. The final picker is captured so the positive button
        // can read the value the user left it on.
        DialogBean birthdayBean = new DialogBean(DialogBean.DialogType.BRITHDAY_SELECT, 5, mContext, false) {

            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(NewMyUserinfoActivity.this.mContext).setContentView(datePicker)
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getMonth is 0-based, so 1 is added to give the 1-based month
                                // that modifyBirthday pads.
                                modifyBirthday(datePicker.getYear(), datePicker.getMonth() + 1,
                                        datePicker.getDayOfMonth());
                            }
                        }).create();
            }
        };
        if (DialogUtil.needShowDialog(birthdayBean)) {
            birthdayBean.showDialog();
        }
    }

    /**
     * Formats the date as zero-padded yyyyMMdd, so (1990, 3, 7) becomes "19900307", and sends it
     * to the AccountApi. On success the birthday text is updated; on failure a toast appears and
     * the old text stays.
     */
    private void modifyBirthday(int year, int month, int day) {
        final String result = "" + year + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        ApiManager.getAccountApi().modifyBirthday(result, new AccountApi.ModifyUserinfoListenr() {

            @Override
            public void onCompleted(boolean success, String errMsg, HashMap<String, Object> optionMap) {
                if (!success) {
                    ToastUtils.showToastNoRepeat("修改生日失败");
                } else {
                    TextView mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
                    mTvBirthday.setText(getShowBirthday(result));
                }
            }
        });
    }

    /**
     * Turns an 8-character yyyyMMdd string into year, month and day with the 年/月/日 markers, so
     * "19900307" gives "1990年03月07日". Null or shorter input gives "未设置", and characters past the
     * eighth are ignored.
     */
    private String getShowBirthday(String result) {
        String show;
        if (result == null || result.length() < 8) {
            show = "未设置";
        } else {
            show = result.substring(0, 4) + "年" + result.substring(4, 6) + "月" + result.substring(6, 8) + "日";
        }
        return show;
    }

    /**
     * Shows a two-choice dialog whose check mark is preset from the sex text on screen, not from
     * UserDataCenter.
     */
    private void onSexClick() {
        EventUtil.onEvent("modifysex");
        DialogBean bean = new DialogBean(DialogBean.DialogType.SEX_SELECT, 5, mContext, false) {

            @Override
            public Dialog createDialog() {
                final View v = LayoutInflater.from(NewMyUserinfoActivity.this.mContext)
                        .inflate(R.layout.layout_dialog_choose_sex, null);
                String str = ((TextView) findViewById(R.id.tv_sex)).getText().toString();
                // Any text other than "女" presets the male mark.
                if ("女".equals(str)) {
                    v.findViewById(R.id.iv_female).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.iv_male).setVisibility(View.VISIBLE);
                }
                final Dialog sexSelectDialog = new Dialog(NewMyUserinfoActivity.this.mContext,
                        com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
                sexSelectDialog.setContentView(v);
                // Female sends code 1 and male sends code 0, the same mapping that initDatas and
                // modifySex use for display. The check marks move and the dialog closes before the
                // server answers, so the on-screen sex text changes only if modifySex succeeds.
                v.findViewById(R.id.btn_female).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        v.findViewById(R.id.iv_male).setVisibility(View.GONE);
                        v.findViewById(R.id.iv_female).setVisibility(View.VISIBLE);
                        modifySex(1);
                        sexSelectDialog.dismiss();
                    }
                });
                v.findViewById(R.id.btn_male).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        v.findViewById(R.id.iv_male).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.iv_female).setVisibility(View.GONE);
                        modifySex(0);
                        sexSelectDialog.dismiss();
                    }
                });

                return sexSelectDialog;
            }
        };
        if (DialogUtil.needShowDialog(bean)) {
            bean.showDialog();
        }
    }

    /**
     * Sends the sex code and rewrites the label on success; on failure only a toast appears and
     * the label keeps its previous value.
     */
    private void modifySex(final int sex) {
        ApiManager.getAccountApi().modifySex(sex, new AccountApi.ModifyUserinfoListenr() {

            @Override
            public void onCompleted(boolean success, String errMsg, HashMap<String, Object> optionMap) {
                if (!success) {
                    ToastUtils.showToastNoRepeat("修改性别失败");
                } else {
                    TextView mTvSex = (TextView) findViewById(R.id.tv_sex);
                    mTvSex.setText(sex == 1 ? "女" : "男");
                }
            }
        });
    }

    /**
     * Applies the area picked in the chooser. It arrives as the Serializable "selectArea" extra,
     * holding either a UserCity or a UserDistrict; any other object, or none, leaves every local
     * string empty.
     */
    private void modifyArea(Intent data) {
        if (data == null) {
            return;
        }

        Serializable obj = data.getSerializableExtra("selectArea");
        String areaStr = "";
        String city = "";
        String area = "";
        String parentCityId = "";
        // cityId is the code sent to modifyLocation. For a directly administered city, a
        // UserDistrict supplies its district ID, while a UserCity keeps "0000". For any other
        // province, the city ID gets "00" appended, so "1234" becomes "123400".
        String cityId = "0000";
        if (obj instanceof UserCity) {
            UserCity userCity = (UserCity) obj;
            areaStr = userCity.getProvinceName();
            city = userCity.getCityName();
            userCity.getProvinceID();
            parentCityId = userCity.getCityID();

            selectProvinceStr = userCity.getProvinceName();
            selectCityStr = userCity.getCityName();
            selectDistirctStr = "";
        } else if (obj instanceof UserDistrict) {
            UserDistrict userDistrict = (UserDistrict) obj;
            areaStr = userDistrict.getProvinceName();
            city = userDistrict.getCityName();
            area = userDistrict.getDistrictName();
            userDistrict.getProvinceID();
            parentCityId = userDistrict.getCityID();
            cityId = userDistrict.getDistrictID();

            selectProvinceStr = userDistrict.getProvinceName();
            selectCityStr = userDistrict.getCityName();
            selectDistirctStr = userDistrict.getDistrictName();
        }
        // The label follows the same rule as getArea: city plus district for a directly
        // administered city, otherwise province plus city. With a UserCity the district part is
        // empty, which leaves a trailing space.
        String tvareaStr;
        if (CityUtils.isDirectlyCity(areaStr)) {
            tvareaStr = city + " " + area;
        } else {
            tvareaStr = areaStr + " " + city;
            cityId = parentCityId + "00";
        }
        // Copied to a final local so the callback can use it. The label changes only after the
        // server reports success, although the select strings above are already updated.
        final String tvareaStrFinal = tvareaStr;
        ApiManager.getAccountApi().modifyLocation(cityId, new AccountApi.ModifyUserinfoListenr() {

            @Override
            public void onCompleted(boolean success, String errMsg, HashMap<String, Object> optionMap) {
                if (!success) {
                    ToastUtils.showToastNoRepeat("修改地区失败");
                } else {
                    mTvArea.setText(tvareaStrFinal);
                }
            }
        });
    }

    /**
     * Asks the server whether the nickname may still be changed before opening the editor. Code 0
     * opens it and any other code shows a toast; the analytics event below is logged as soon as
     * the request is sent, whatever the answer.
     */
    private void onNickNameClick() {
        mContext.showProgressDialog(getString(R.string.loading), true);
        ApiManager.getAccountApi().canUpdateNickName(new AccountApi.CanUpdateNickNameListener() {

            @Override
            public void onModifyNickinameCompleted(int code, String errmsg, HashMap<String, Object> optionMap) {
                dismissProgressDialog();
                if (code == 0) {
                    ApiManager.getAccountApi().openModifyNicknameActivity(mContext, REQUEST_CODE_OPEN_MODIFY_NICKNAME);
                } else {
                    Toast.makeText(mContext, "昵称不能修改", Toast.LENGTH_SHORT).show();
                }
            }
        });
        EventUtil.onEvent("event_click_myuserinfo_nickname");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor or chooser, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_MODIFY_NICKNAME:
                    // The nickname is reread from ProfileManager rather than from the returned
                    // Intent, and RESULT_OK is passed on to whichever activity started this one.
                    mTvNickname.setText(ProfileManager.getInstance().getUserProfile().getNickName());
                    setResult(RESULT_OK);
                    break;

                // result of the province chooser
                case 101:
                    modifyArea(data);
                    break;

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, with the same exit animation as the back buttons, instead of calling
        // the default back handling.
        this.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }

    private UserDataChangeListener avatarChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int type, String key, HashMap<String, Object> extraInfo) {
            // Redraws the avatar only for data-change types 11 and 3; other types are ignored. The
            // null check covers a callback arriving before initViews has run.
            if (type == 11 || type == 3) {

                if (mIvAvatar == null) {
                    return;
                }

                // showAvatar reloads the portrait every time but skips the head frame when its URL
                // already matches what the frame view last loaded.
                showAvatar();
            }
        }
    };

    /**
     * Loads the portrait from UserDataCenter into the avatar view, then the head frame if one is
     * set. Nothing happens without PortraitData, and the frame step stops when headframeUrl is
     * empty, leaving any frame already shown in place.
     */
    private void showAvatar() {
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        if (portraitData == null) {
            return;
        }
        DefaultPortraitUtils.loadPortrait(mIvAvatar, portraitData);

        if (TextUtils.isEmpty(portraitData.headframeUrl)) {
            return;
        }

        // The frame is reloaded only when the view has no recorded picture or when headframeUrl
        // does not contain it, so an unchanged frame keeps its running animation.
        if (ivProfileFrame.lastSetPicture != null && portraitData.headframeUrl.contains(ivProfileFrame.lastSetPicture)) {
            // 已经加载过
        } else {
            // 带动画
            HallImageLoader.getInstance().loadImage(ivProfileFrame, Uri.parse(UserDataCenter.getInstance().getPortraitData().headframeUrl), true, new CtControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable animatable) {
                    // Animated frames start playing at once and are stored so onPause and onResume
                    // can stop and restart them; a new animation for the frame view replaces the
                    // old entry.
                    if (animatable != null) {
                        animatable.start();
                        animatableHashMap.put(ivProfileFrame, animatable);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {

                }
            });
        }

    }

    //#region 初始化 click Listenrs
    private void initClickListenrs() {

        // Every row shares onClickListener, which dispatches on view ID. An ID added here needs a
        // matching branch there, or a tap only logs an error.
        findViewById(R.id.ibtn_back).setOnClickListener(onClickListener);
        findViewById(R.id.rl_profile).setOnClickListener(onClickListener);
        findViewById(R.id.rl_profile_frame).setOnClickListener(onClickListener);
        findViewById(R.id.rl_nickname).setOnClickListener(onClickListener);
        mBtnCopyId.setOnClickListener(onClickListener);
        findViewById(R.id.rl_qrcode).setOnClickListener(onClickListener);
        findViewById(R.id.rl_sex).setOnClickListener(onClickListener);
        findViewById(R.id.rl_birthday).setOnClickListener(onClickListener);
        findViewById(R.id.rl_area).setOnClickListener(onClickListener);
        findViewById(R.id.rl_charmvalue).setOnClickListener(onClickListener);
        findViewById(R.id.ll_back).setOnClickListener(onClickListener);
    }

    //end region
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The back button and the back area both finish with the same transition that
            // onBackPressed uses.
            int id = view.getId();
            if (id == R.id.ibtn_back || id == R.id.ll_back) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            } else if (id == R.id.rl_profile) {
                UIHelper.changeActivity(mContext, ChooseProfileActivity.class);
            } else if (id == R.id.rl_profile_frame) {
                Intent intent = new Intent(NewMyUserinfoActivity.this, HeadFrameActivity.class);
                startActivity(intent);
            } else if (id == R.id.rl_nickname) {
                onNickNameClick();
            } else if (id == R.id.btn_copy_id) {
                // Copies the numeric user ID to the system clipboard as plain text and confirms
                // with a toast.
                int userID = UserDataCenter.getInstance().getUserID();
                ClipboardManager clip = (ClipboardManager) getSystemService(NewMyUserinfoActivity.CLIPBOARD_SERVICE);
                clip.setText("" + userID);
                ToastUtils.showToastNoRepeat("复制成功");
            } else if (id == R.id.rl_qrcode) {
                PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
                String url = portraitData != null ? portraitData.portraiturl : "res:///" + R.drawable.headframe_default;
                QrPopUpWindow qrPopUpWindow = new QrPopUpWindow(mContext, mParent, getArea(true), url);
                qrPopUpWindow.doNothing();
            } else if (id == R.id.rl_sex) {
                onSexClick();
            } else if (id == R.id.rl_birthday) {
                onBirthdayClick();
            } else if (id == R.id.rl_area) {
                // Uses the same fast-double-click guard as the birthday row. The chooser then
                // receives the current select strings, which getArea and modifyArea keep updated.
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                UIHelper.showUserChooseProvinceActivityForResult(mContext, selectProvinceStr, selectCityStr,
                        selectDistirctStr);
            } else if (id == R.id.rl_charmvalue) {
                UIHelper.changeActivity(mContext, MyCharmsActivity.class);
            } else {
                LogUtil.e("NewMyUserinfoActivity onclick unkonw_src");
            }
        }
    };
}

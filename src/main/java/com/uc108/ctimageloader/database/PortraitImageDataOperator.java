/*
 * Stores and queries cached avatar records in the userportraiturl table, matched on the UserID and
 * size columns. addPortraitImageData looks up the existing row for a record's user and size. It
 * then inserts a new row, or updates the old one only when path, url or frame url differ.
 */
package com.uc108.ctimageloader.database;

import android.text.TextUtils;

import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.tools.Tools;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;

import java.util.ArrayList;
import java.util.List;

public class PortraitImageDataOperator {

    public static void addPortraitImageData(ImageData mData) {
        if (mData == null) {
            return;
        }
        // Empty urls are stored as the text "null" so that getContentValues, which returns null
        // for an empty url, still yields values; this changes the caller's object.
        if (TextUtils.isEmpty(mData.url)) {
            mData.url = "null";
        }
        if (TextUtils.isEmpty(mData.headFrameUrl)) {
            mData.headFrameUrl = "null";
        }
        ImageData local = null;
        // A size of "-1", or an empty size, looks up the original-image row. Any other size takes
        // the first row found, and uses it only if its size equals the requested one.
        if (mData.getSize().equals("-1")) {
            local = getUserAvatarData(mData.userid);
        } else {
            ArrayList<ImageData> array = getUserAvatar(mData.userid, mData.getSize());
            if (array != null && array.isEmpty() == false) {
                if (array.get(0).getSize().equals(mData.getSize())) {
                    local = array.get(0);
                }
            }
        }

        if(local == null){
            insert(mData);
        }else{
            // If the row already exists, it is written only when path, url or headFrameUrl changed
            // (a stored "null" frame reads back as "").
            if (!mData.path.equals(local.path) || !mData.url.equals(local.url)
                    || !mData.headFrameUrl.equals(TextUtils.isEmpty(local.headFrameUrl) ? "null" : local.headFrameUrl)) {
                update(mData);
            }
        }
    }

    private static void insert(ImageData data) {
        CommonDaoSupportImpl
                .getInstance()
                .insert("userportraiturl", data);
    }

    public static ArrayList<ImageData> getUserAvatar(
            String userid, String size) {
        // An empty size means the original image, as in ImageData.getSize.
        if(TextUtils.isEmpty(size)) size = "-1";
        ArrayList<ImageData> mPotionList = new ArrayList<ImageData>();
        String selection = "UserID=? and size=?";
        String[] selectionArgs = new String[]{userid, size};
        List<ImageData> list = CommonDaoSupportImpl
                .getInstance()
                .find(ImageData.class,
                        "userportraiturl", null, selection,
                        selectionArgs, null, null, null, null);
        if(list != null && !list.isEmpty()){
            for(ImageData model:list){
                // The query already limits rows to this size. Only rows Tools.comparator rates at
                // least equal are kept, for example "110-110" against "110-110" gives 0 and is
                // kept, and the kept rows are then sorted by size.
                if(Tools.comparator(model.getSize(),size) >= 0){
                    mPotionList.add(model);
                }
            }
            if (!mPotionList.isEmpty()) {
                Tools.sortArrayList(mPotionList);
            }
        }
        return mPotionList;
    }
    public static ImageData getUserAvatar(
            String userid) {
        return getUserAvatarData(userid);
    }
    //获取原图数据
    private static ImageData getUserAvatarData(String userid) {
        String selection = "UserID=? and size=?";
        String[] selectionArgs = new String[]{userid, "-1"};
        List<ImageData> list = CommonDaoSupportImpl
                .getInstance()
                .find(ImageData.class,
                        "userportraiturl", null, selection,
                        selectionArgs, null, null, null, null);
        if(list != null && !list.isEmpty()){
            // Returns the first original-size row for the user, or null if there is none.
            return list.get(0);
        }
        return null;
    }

    /**
     * Overwrites the row with the same UserID and getSize() value, so a record with an empty size
     * updates the "-1" row.
     */
    public static void update(ImageData data) {
        CommonDaoSupportImpl
                .getInstance()
                .update(
                        "userportraiturl",
                        data.getContentValues(),
                        "UserID=? and size=?",
                        new String[]{data.userid,
                                data.getSize()});
    }

    public static void deletePortraitImageData(String id) {
        // Removes every row of this user, across all sizes.
        CommonDaoSupportImpl
                .getInstance()
                .delete("userportraiturl", "UserID=?", new String[]{id});
    }
}

/*
 * Fetches a login captcha from IdentityManager, decodes the Base64 image in the response's Data
 * object into a downsampled Bitmap and hands it, with the matching CodeID, to the caller's
 * MCallBack.
 */
package com.ct108.sdk.identity.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyImageHelper {

    /**
     * mCallBack is invoked without a null check, so it must be non-null. On success it receives
     * code 0, a null message and a map holding VerifyImage and CodeID; a JSON parse error is
     * routed to onFailed with code -3.
     */
    public void getLoginVerifyImage(final MCallBack mCallBack) {
        IdentityManager.getInstance().getVerifyImage(new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
                HashMap<String, Object> dic = new HashMap<String, Object>();
                String codeId;
                String image;
                try {
                    JSONObject data = rspJson.getJSONObject("Data");
                    image = data.getString("VerifyCodeImage");
                    codeId = data.getString("CodeID");

                    byte[] b = Base64.decode(image, Base64.DEFAULT);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Sample size 2 keeps every second pixel in each direction, so a 200x80 image
                    // decodes as 100x40, a quarter of the pixels.
                    opts.inSampleSize = 2;
                    ByteArrayInputStream stream = new ByteArrayInputStream(b);
                    // BitmapFactory.decodeStream returns null for bytes it cannot decode, and in
                    // that case VerifyImage is stored as null while CodeID is still set.
                    SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, opts));
                    Bitmap bitmap = softReference.get();
                    dic.put("VerifyImage", bitmap);
                    dic.put("CodeID", codeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), rspJson, e, baseResponse);
                    return;
                }
                mCallBack.onCompleted(0, null, dic);
            }

            @Override
            public
            void onFailed(int enumErrorType, String strErrorMsg,
                          JSONObject json, Exception exception, BaseResponse baseResponse) {
                // Failures pass the error code and message straight through with a null map.
                mCallBack.onCompleted(enumErrorType, strErrorMsg, null);
            }
        });
    }

}

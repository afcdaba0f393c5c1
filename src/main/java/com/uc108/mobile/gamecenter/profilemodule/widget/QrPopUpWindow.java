/*
 * Shows the current user's QR card in a full-screen popup. The constructor inflates the card
 * layout, looks up its views, and fills them with a QR bitmap, the nickname, the given address and
 * the avatar. It then builds a PopupWindow around that content and shows it centred on the
 * supplied root view. A click on the content dismisses it. The QR payload is a fixed request URL
 * with the user id appended, so the code scans as a link tied to this account.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;

public class QrPopUpWindow extends PopupWindow {

    private ImageView qrCodeImageView;
    private TextView userNameTextView;
    private TextView addressTextView;
    private CtSimpleDraweView userAvatarImageView;
    private View contentView;
    /**
     * Every query parameter is left empty and the string ends at "userID=", so getRealQrcode only
     * has to append the id.
     */
    private String qrString = RequestUtils.getBaseUrl() + "/ClientMisc/TcyAppUrl?os=1&tcyVersion=&tcyCode=&soVersion=&tcyPromoter=&userID=";
    private String address;
    /**
     * Field initializers run before the constructor body, so id and nickname are captured from the
     * profile once, when the window is created.
     */
    private String userid = "" + ProfileManager.getInstance().getUserProfile().getUserId();
    private String username = ProfileManager.getInstance().getUserProfile().getNickName();

    private String userAvatarUri;

    public QrPopUpWindow(final Context context, final View root, String address, String userAvatarUri) {
        this.address = address;
        this.userAvatarUri = userAvatarUri;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_getqr, null);
        // init must run before setContent, because setContent writes into the views that init
        // looks up.
        init();
        setContent();
        // MATCH_PARENT on both axes with focusable true makes the popup cover the whole window and
        // take input focus.
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning false intercepts nothing, so touches go through the popup's normal handling,
        // including the content click listener below.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.qr_window_bg));
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);


        // The listener is on the root of the inflated card, so a click that no child view consumes
        // closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    private void setContent() {
        qrCodeImageView.setImageBitmap(getRealQrcode(userid));
        userNameTextView.setText(username);
        addressTextView.setText(address);
        DefaultPortraitUtils.loadPortrait(userAvatarImageView, userAvatarUri,
                ProfileManager.getInstance().getUserProfile().getGender());
    }

    private void init() {
        qrCodeImageView = (ImageView) contentView.findViewById(R.id.ig_getqr_qrcode);
        userNameTextView = (TextView) contentView.findViewById(R.id.tv_getqr_username);
        addressTextView = (TextView) contentView.findViewById(R.id.tv_getqr_address);
        userAvatarImageView = (CtSimpleDraweView) contentView.findViewById(R.id.igv_getqr_useravator);
    }

    /**
     * Builds a 200x200 bitmap with black modules, no padding and a fully transparent background
     * (alpha 0), so the card's own background shows through. For example, id "12345" encodes the
     * URL ending in "userID=12345".
     */
    public Bitmap getRealQrcode(String userid) {
        Encoder encoder = new Encoder.Builder()
                .setBackgroundColor(0x00FFFFFF)//背景颜色
                .setCodeColor(Color.BLACK)//码颜色
                .setOutputBitmapWidth(200)//最终生成 Bitmap 的宽度
                .setOutputBitmapHeight(200)//最终生成 Bitmap 的高度
                .setOutputBitmapPadding(0)//最终生成 Bitmap 的边距（默认为 0）
                .build();
        return encoder.encode(qrString + userid);
    }

    public void doNothing() {
    }

}

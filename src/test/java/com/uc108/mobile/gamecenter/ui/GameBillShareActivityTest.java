package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The bill share screen a game opens over the running hall with its bill picture: it shows the bill at the
 * screen's width with the download QR code; its QQ button, with no QQ app here, says so and
 * keeps the screen open; its WeChat buttons hand the bill to the share SDK, which finds no WeChat
 * app: the share fails and the screen closes.
 */
@RunWith(HallTestRunner.class)
public class GameBillShareActivityTest {

    @Test
    public void showsTheBillAndItsShareButtonsSayWhatIsMissing() throws Exception {
        // the hall runs when a game opens it
        HallSignIn.startApp();
        // the game's part: the bill picture it saved
        File bill = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.png");
        // At 500 x 800 the height is 1.6 times the width, the ratio checked below.
        Bitmap picture = Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(bill)) {
            // PNG is lossless, so the 100 quality value has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameBillShareActivity.class)
                .putExtra("gamebill", bill.getPath());
        GameBillShareActivity share = Robolectric.buildActivity(GameBillShareActivity.class, intent).setup().get();
        // The bill and QR code are set on the main looper; idling 200 ms lets them show.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.igv_gamebill)).getDrawable()).getBitmap();
        // Scaled to 250 dp wide: at density 1 that is 250 px wide and 400 px high.
        assertEquals(PxUtils.dip2px(250), shown.getWidth());
        // the bill keeps its proportions (500 x 800)
        assertEquals(shown.getWidth() * 1.6, shown.getHeight(), 1.0);
        assertNotNull(((ImageView) share.findViewById(R.id.igv_qrcode)).getDrawable());
        assertFalse(share.isFinishing());

        HallSignIn.pauseBeforeTap();
        share.findViewById(R.id.igv_qqfriend).performClick();
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.iv_close).performClick();
        assertTrue(share.isFinishing());

        // WeChat friends and moments: the share SDK's WeChat plugin finds no WeChat app here
        // ("微信未安装"), so the share fails, and the screen closes
        for (int button : new int[] {R.id.igv_weixinfriend, R.id.igv_weixinline}) {
            // The close tap has finished the first screen, so each WeChat button gets a fresh
            // screen built from the same intent.
            GameBillShareActivity again = Robolectric.buildActivity(GameBillShareActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // Reset so the toast read below can only come from this tap.
            ShadowToast.reset();
            HallSignIn.pauseBeforeTap();
            again.findViewById(button).performClick();
            assertEquals(again.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
            assertTrue(again.isFinishing());
        }
    }
}

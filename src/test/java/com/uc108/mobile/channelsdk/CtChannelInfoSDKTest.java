package com.uc108.mobile.channelsdk;

import static org.junit.Assert.assertEquals;

import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The channel identity the hall sends with its requests. This package carries its channel
 * in assets/channelinfoconfig.json (no APK comment, no SD card or app data record, no META-INF
 * marks, no manifest values); the promoter, which the file does not name, is the channel.
 */
@RunWith(HallTestRunner.class)
public class CtChannelInfoSDKTest {

    @Test
    public void packageReportsTheChannelItShips() {
        // The expected values come from the assets/channelinfoconfig.json packaged with this
        // build, so they change with that file.
        assertEquals("123665370", ChannelUtils.getTcyChannel());
        assertEquals("100003", CtChannelInfoSDK.getInstance().getTcyPayChannel());
        assertEquals("tcy", ChannelUtils.getUmengChannel());
        // The promoter has no value of its own in that file and must equal the channel, so a
        // change to either lookup fails here.
        assertEquals(ChannelUtils.getTcyChannel(), CtChannelInfoSDK.getInstance().getTcyPromoter());
    }
}

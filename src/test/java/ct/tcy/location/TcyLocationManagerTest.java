package ct.tcy.location;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.uc108.mobile.gamecenter.HallTestRunner;

import ct.tcy.location.amap.AmapLocationHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The location way of the manifest (AMap): every listener registered gets the fix, also when each
 * one takes itself off on the callback, as the hall's listeners do. The fix is the host's part:
 * the test hands it to the listener the app gave the AMap SDK, as the SDK does on a device.
 */
@RunWith(HallTestRunner.class)
public class TcyLocationManagerTest {

    @Test
    public void everyListenerGetsTheFixWhileTheyTakeThemselvesOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The latitude varies from run to run, so a fix kept from an earlier test in the process
        // is told apart from this one.
        double latitude = 30 + (System.nanoTime() % 1000) / 1000.0;
        int count = 4;
        CountDownLatch got = new CountDownLatch(count);
        for (int i = 0; i < count; i++) {
            TcyLocationManager.addTcyLocationListener(app, new TcyLocationListener() {
                @Override
                public void onLocationChanged(TcyLocation location) {
                    // an earlier fix the manager hands on at once is not this one
                    if (location.getLatitude() != latitude) {
                        return;
                    }
                    try {
                        // Each listener removes itself while the manager is dispatching; every
                        // other one must still get the fix.
                        TcyLocationManager.removeTcyLocationListener(this);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    // The count drops only after removal succeeded, so a failed removal leaves the
                    // latch short.
                    got.countDown();
                }
            }, true);
        }

        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(120.15);
        fix.setCity("杭州市");
        // The fix goes straight to the helper the app registered with the SDK; no SDK runs here.
        AmapLocationHelper.getInstance(app).onLocationChanged(fix);

        // All four listeners must count down within 10 s.
        assertTrue(got.await(10, TimeUnit.SECONDS));
    }
}

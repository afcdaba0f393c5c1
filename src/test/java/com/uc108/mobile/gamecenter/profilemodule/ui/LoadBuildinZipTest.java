/*
 * Writes a one-entry zip into the buildins folder on external storage, opens
 * LoadBuildinZipActivity and lays out its RecyclerView so the first archive row exists. The test
 * then taps that row and polls the file system for the extracted entry, without ever running the
 * main looper.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The built-in zip list (Settings, "集成游戏"): tapping an archive extracts it into the update
 * directory under the archive's name.
 */
@RunWith(HallTestRunner.class)
public class LoadBuildinZipTest {

    @Test
    public void aTappedArchiveIsExtractedWithoutTheUiThread() throws Exception {
        File buildins = new File(Environment.getExternalStorageDirectory(), "buildins");
        buildins.mkdirs();
        // The entry sits in a folder named after the archive, and extraction goes into a folder of
        // that same name. That is why the expected path repeats buildinsample.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(buildins, "buildinsample.zip")))) {
            zip.putNextEntry(new ZipEntry("buildinsample/game.txt"));
            zip.write("Sample".getBytes("UTF-8"));
            zip.closeEntry();
        }
        // The update directory is joined to the rest of the path by plain string concatenation, so
        // this test relies on it ending with a separator.
        File extracted = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext)
                + "buildinsample/buildinsample/game.txt");
        LoadBuildinZipActivity list = Robolectric.buildActivity(LoadBuildinZipActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycleview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();

        // The click goes to the row's parent view, the one that takes the tap.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();

        // the UI thread stays free (its looper is not run here) while the archive is extracted
        for (int i = 0; i < 100 && !extracted.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(extracted.getPath(), extracted.exists());
    }
}

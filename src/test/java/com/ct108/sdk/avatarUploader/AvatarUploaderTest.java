package com.ct108.sdk.avatarUploader;

import static com.ct108.sdk.identity.SdkSignIn.register;
import static com.ct108.sdk.identity.SdkSignIn.signIn;
import static com.ct108.sdk.identity.SdkSignIn.startHost;
import static com.ct108.sdk.identity.SdkSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;
import com.ct108.sdk.avatarUploader.ui.UploadImageForFeedbackActivity;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A new portrait from the photo picker (AvatarUploader.startUpload -> SelectPhotoDialogActivity
 * -> gallery -> crop) goes up through the file service (com.ct108.ctfile) and becomes the user's
 * portrait on the portrait service; the caller's callback gets the picture's address.
 */
@RunWith(HallTestRunner.class)
public class AvatarUploaderTest {

    @Test
    public void croppedPhotoBecomesThePortrait() throws Exception {
        Activity hall = startHost();
        // a user of its own: the portrait is kept on the server
        String name = "t3av" + (System.nanoTime() % 1000000000L);
        register(hall, name, "Avatar#2024");
        assertEquals(0, signIn(hall, name, "Avatar#2024"));

        AtomicReference<String> uploaded = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        AvatarUploader.startUpload(hall, new AvatarUploader.Callback() {
            @Override
            public void onSuccess(String url, String localPath) {
                uploaded.set(url);
            }

            @Override
            public void onFailure(String failure, String internalFailure) {
                failed.set(failure + " / " + internalFailure);
            }
        });
        Intent select = shadowOf(hall).getNextStartedActivity();
        // Robolectric does not launch started activities, so the picker is built from the intent
        // it was given.
        SelectPhotoDialogActivity picker = Robolectric.buildActivity(SelectPhotoDialogActivity.class, select).setup().get();

        // the user picks a photo from the gallery ...
        picker.findViewById(com.ct108.sdk.R.id.btn_photo).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // This pick yields a path the picker hands on to crop, unlike the pick in the feedback
        // test.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // ... and the crop app writes the square picture where it was asked to
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's "output" extra names the file the picker reads back; a 50x50 JPEG is
        // written there, as a crop app would.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        // No result data: the picker reads the cropped file from the output path it asked for.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor(() -> uploaded.get() != null || failed.get() != null);
        // Checked first, so a failed upload shows its message rather than a null url.
        assertEquals(null, failed.get());
        Map<String, Object> user = BackendServer.user(name);
        assertNotNull(user);
        // The callback's url and the server's PortraitUrl must be the same address.
        assertEquals(uploaded.get(), user.get("PortraitUrl"));
        assertTrue(uploaded.get(), uploaded.get().startsWith("http://img.example/fds/Portrait/"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFeedbackPictureTheGalleryGivesNoPathForIsReportedAsAFailure() throws Exception {
        Activity hall = startHost();
        AtomicReference<String> failed = new AtomicReference<>();
        AvatarUploader.uploadImageForFeedback(hall, new AvatarUploader.Callback() {
            @Override
            public void onSuccess(String url, String localPath) {
                failed.set("uploaded " + url);
            }

            @Override
            public void onFailure(String failure, String internalFailure) {
                failed.set(failure);
            }
        }, 1);
        Intent start = shadowOf(hall).getNextStartedActivity();
        // This page starts the gallery by itself when created, with no button to tap.
        UploadImageForFeedbackActivity page = Robolectric.buildActivity(UploadImageForFeedbackActivity.class, start).setup().get();

        // the user picks a picture whose provider answers no row for it
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));

        // The failure is reported during receiveResult, without any wait, and the page finishes.
        assertEquals("获取图片失败", failed.get());
        assertTrue(page.isFinishing());
    }
}

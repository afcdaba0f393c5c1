/*
 * Exercises the app's SQLite DAO layer through PortraitImageDataOperator and CommonDaoSupportImpl.
 * setUp opens the shared database. Each test writes avatar rows with addPortraitImageData and
 * reads them back, polling with await because a read may run before the write lands. Every test
 * uses its own nanoTime-based user id, so rows left by earlier tests never match. The last test
 * writes per-user database files at version 1 directly and checks that UserDaoSupportImpl.init
 * gives each one the admin conversation table, also across an account switch in one process.
 */
package com.uc108.mobile.databasemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The DAO support (CommonDaoSupportImpl on the app's SQLite database tcyapp.db) through the image
 * loader's own DAO, PortraitImageDataOperator: rows are written on the single
 * write thread and read on the caller's, so reads wait (bounded) for the write to land.
 */
@RunWith(HallTestRunner.class)
public class DaoSupportTest {

    /**
     * Runs before every test so the DAO singleton has its database open before the operator is
     * used.
     */
    @Before
    public void openTheDatabaseAsTheHomeScreenDoes() {
        // SplashActivityBase.onCreate opens it in the main process (the Application only in ":game")
        CommonDaoSupportImpl.getInstance().init();
    }

    @Test
    public void portraitRowIsStoredFoundAndUpdated() throws Exception {
        final String user = "dao-" + System.nanoTime();
        // The fourth argument is the size. A row given an empty size reads back with size "-1",
        // the value the full avatar is kept under.
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/a.png", "/cache/a.png", ""));

        ImageData stored = await(() -> PortraitImageDataOperator.getUserAvatar(user));
        assertEquals("http://images.example/a.png", stored.url);
        assertEquals("/cache/a.png", stored.path);
        assertEquals("-1", stored.getSize());

        // The second add uses the same user with a new url and path. The wait checks the url,
        // because the old row would also pass a plain non-null read.
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/b.png", "/cache/b.png", "-1"));
        ImageData updated = await(() -> {
            ImageData row = PortraitImageDataOperator.getUserAvatar(user);
            return row != null && row.url.endsWith("b.png") ? row : null;
        });
        assertEquals("/cache/b.png", updated.path);
        // an update, not a second row
        assertEquals(1, CommonDaoSupportImpl.getInstance().find(ImageData.class, "userportraiturl", null,
                "UserID=?", new String[]{user}, null, null, null, null).size());
    }

    @Test
    public void sizedRowsAreFoundBySizeAndDeletedWithTheUser() throws Exception {
        final String user = "dao-" + System.nanoTime();
        // The two rows differ only by size: "-1" for the full avatar and "110-110" for a scaled
        // one. The sized lookup returns a list and the unsized one a single row.
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/o.png", "/cache/o.png", "-1"));
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/s.png", "/cache/s.png", "110-110"));

        // An empty list is mapped to null so await keeps polling until the sized row appears.
        List<ImageData> small = await(() -> {
            List<ImageData> rows = PortraitImageDataOperator.getUserAvatar(user, "110-110");
            return rows.isEmpty() ? null : rows;
        });
        assertEquals(1, small.size());
        assertEquals("/cache/s.png", small.get(0).path);
        // This read does not wait. The "-1" row was queued first on the single write thread, and
        // the sized row has already arrived.
        assertEquals("/cache/o.png", PortraitImageDataOperator.getUserAvatar(user).path);

        PortraitImageDataOperator.deletePortraitImageData(user);
        // Deleting is also asynchronous, so both lookups must come back empty before the deadline.
        // Boolean.TRUE is only a non-null result that ends await.
        await(() -> PortraitImageDataOperator.getUserAvatar(user) == null
                && PortraitImageDataOperator.getUserAvatar(user, "110-110").isEmpty() ? Boolean.TRUE : null);
    }

    @Test
    public void anEmptyUrlIsStoredAndReadBackAsEmpty() throws Exception {
        final String user = "dao-" + System.nanoTime();
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "", "/cache/none.png", "-1"));

        ImageData stored = await(() -> PortraitImageDataOperator.getUserAvatar(user));
        // An empty url is kept as empty, not null, and a row added without a frame url reads back
        // with an empty frame url.
        assertEquals("", stored.url);
        assertEquals("", stored.headFrameUrl);
    }

    @Test
    public void aNewAvatarFrameAloneIsStored() throws Exception {
        final String user = "dao-" + System.nanoTime();
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/a.png", "/cache/a.png", "-1", "http://images.example/frame1.png"));
        // Waits for the first row so the second add updates an existing row.
        await(() -> PortraitImageDataOperator.getUserAvatar(user));

        // same portrait, the user put on another frame
        PortraitImageDataOperator.addPortraitImageData(new ImageData(user, "http://images.example/a.png", "/cache/a.png", "-1", "http://images.example/frame2.png"));
        ImageData updated = await(() -> {
            ImageData row = PortraitImageDataOperator.getUserAvatar(user);
            // Only the frame url changed, and the stored row must still switch to frame2 while the
            // path stays the same.
            return row.headFrameUrl.endsWith("frame2.png") ? row : null;
        });
        assertEquals("/cache/a.png", updated.path);
    }

    @Test
    public void findSingleWithoutAMatchGivesNull() {
        // Without a match, findSingle returns null and find returns an empty list, not null.
        // Nothing here is asynchronous, so no wait is needed.
        assertNull(CommonDaoSupportImpl.getInstance().findSingle(ImageData.class, "userportraiturl",
                "UserID=?", new String[]{"dao-nobody"}));
        assertTrue(CommonDaoSupportImpl.getInstance().find(ImageData.class, "userportraiturl", null,
                "UserID=?", new String[]{"dao-nobody"}, null, null, null, null).isEmpty());
    }

    @Test
    public void eachUsersVersionOneDatabaseGetsTheAdminConversationTable() {
        Context app = RuntimeEnvironment.getApplication();
        // Each user gets a nanoTime suffix, so the version-1 files are created fresh in this run.
        String[] users = {"v1a-" + System.nanoTime(), "v1b-" + System.nanoTime()};
        for (String user : users) {
            // the user's database as version 1 of the app left it, without the admin conversation table
            app.getDatabasePath(user + "_" + UserDBHelper.DB_NAME).getParentFile().mkdirs();
            // The file is set to version 1 with no tables, so only the upgrade from version 1 can
            // create the table checked below.
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(user + "_" + UserDBHelper.DB_NAME), null);
            old.setVersion(1);
            old.close();
        }

        // the first user signs in, then the account is switched to the second in the same process
        for (String user : users) {
            // init is called once per user in turn, and the second call must open the second
            // user's file rather than keep the first one's.
            UserDaoSupportImpl.getInstance().init(user);
        }

        for (String user : users) {
            // Each file is opened read-only straight from disk, so the check sees what init wrote
            // and does not go through the DAO's connection.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(user + "_" + UserDBHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor table = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{UserDBHelper.TABLE_NAME_ADMINCONVERSATION})) {
                // The user id is the failure message, so a failure names the database that lacks
                // the table.
                assertEquals(user, 1, table.getCount());
            } finally {
                db.close();
            }
        }
    }

    /**
     * Calls read every 20 ms until it returns non-null or 5 s have passed. The read made after the
     * deadline is still checked, and a null result then fails the test.
     */
    private static <T> T await(Callable<T> read) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            T value = read.call();
            if (value != null || System.currentTimeMillis() > end) {
                assertNotNull("not stored within 5 s", value);
                return value;
            }
            Thread.sleep(20);
        }
    }
}

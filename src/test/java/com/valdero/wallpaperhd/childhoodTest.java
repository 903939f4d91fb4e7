/*
 * Exercises the childhood activity's gallery screen through Robolectric: thumbnails in the cells,
 * the full-size preview of the selected cell, and the buttons that set the wallpaper, save and
 * share. Each test starts from a fresh activity built in launch(), with AsyncTask work run inline
 * and the main looper idled so decodes reach the preview. Images are looked up by name from the
 * string arrays "commanding" (thumbnails) and "here" (full images), using the resource type stored
 * under "sich". At the default SDK, saving is checked as a MediaStore insert. On SDK 23 to 28 it
 * goes through a permission dialog, and below 23 it is a file copy; sharing goes through the
 * FileProvider.
 */
package com.valdero.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class childhoodTest {
    private childhood activity;
    private Resources res;
    private SharedPreferences prefs;
    private Gallery gallery;

    @Before
    public void launch() {
        // FileProvider keeps each authority's roots for the process; each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Runs AsyncTask work on the calling thread, so a decode completes within the next idle
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(childhood.class).setup().get();
        idle();
        res = activity.getResources();
        prefs = activity.getSharedPreferences("ambassador", 0);
        gallery = activity.findViewById(R.id.arab);
    }

    /**
     * Posted work, such as decode results and what a click sets off, runs only when the paused
     * main looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, which makes the
     * resource comparisons fail.
     */
    private int image(String name) {
        return res.getIdentifier(name, prefs.getString("sich", ""), activity.getPackageName());
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dicke)).getDrawable()).getBitmap();
    }

    /**
     * "reign" parses to a positive number. getCount equals the thumbnail array's length, and each
     * laid-out child shows the thumbnail at its adapter position. The first preview is the first
     * full image.
     */
    @Test
    public void startShowsOneThumbnailACell() {
        assertTrue(Long.parseLong(prefs.getString("reign", "")) > 0);
        String[] thumbnails = res.getStringArray(R.array.commanding);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ImageView cell = (ImageView) gallery.getChildAt(i);
            assertEquals(image(thumbnails[gallery.getFirstVisiblePosition() + i]),
                    shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        assertTrue(preview().sameAs(BitmapFactory.decodeResource(res, image(res.getStringArray(R.array.here)[0]))));
    }

    @Test
    public void selectingACellShowsItsFullImage() {
        gallery.setSelection(1);
        idle();
        assertTrue(preview().sameAs(BitmapFactory.decodeResource(res, image(res.getStringArray(R.array.here)[1]))));
    }

    /**
     * Builds swiss from the started intent and reads the one TextView it sets as content view.
     */
    private String shownBy(Intent started) {
        Activity shown = Robolectric.buildActivity(swiss.class, started).setup().get();
        return ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private Bitmap full(int position) {
        return BitmapFactory.decodeResource(res, image(res.getStringArray(R.array.here)[position]));
    }

    /**
     * The full image's name followed by the "beethoven" and "devakantha" strings from preferences.
     */
    private String savedName(int position) {
        return res.getStringArray(R.array.here)[position] + prefs.getString("beethoven", "") + prefs.getString("devakantha", "");
    }

    /**
     * Idling after the selection and again after the click runs the work each one posts before the
     * test inspects anything.
     */
    private void click(int position, int button) {
        gallery.setSelection(position);
        idle();
        activity.findViewById(button).performClick();
        idle();
    }

    /**
     * For positions 1 and 2: the system wallpaper equals the full image, the result is RESULT_OK,
     * and swiss is started showing "mistaken". "locality" and "subsequent" equal the position, so
     * they rise by one per set: 1, then 2.
     */
    @Test
    public void setAsWallpaperSetsTheSelectedImage() {
        for (int position = 1; position <= 2; position++) {
            click(position, R.id.repealed);
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertTrue(wallpaper.sameAs(full(position)));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(swiss.class.getName(), started.getComponent().getClassName());
            assertEquals(prefs.getString("mistaken", "?"), shownBy(started));
            assertEquals(position, prefs.getLong("locality", 0));
            assertEquals(position, prefs.getLong("subsequent", 0));
        }
    }

    @Test
    public void saveInsertsAJpegIntoMediaStore() throws Exception {
        // The shadow resolver gives the next insert the row id set by setNextDatabaseIdForInserts,
        // and writes to that row's uri go into the registered stream, so the saved bytes are
        // captured.
        Uri files = MediaStore.Files.getContentUri("external_primary");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        for (int position = 1; position <= 2; position++) {
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            resolver.setNextDatabaseIdForInserts(position);
            resolver.registerOutputStream(ContentUris.withAppendedId(files, position), written);
            click(position, R.id.limiting);
            // Insert statements pile up over the loop, so this position's insert is at index
            // position minus 1: 0, then 1.
            ContentValues values = resolver.getInsertStatements().get(position - 1).getContentValues();
            assertEquals(savedName(position), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            assertEquals(Environment.DIRECTORY_DOWNLOADS + "/" + res.getString(R.string.havoc),
                    values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            byte[] jpeg = written.toByteArray();
            // 0xFF 0xD8 is the JPEG start-of-image marker; only the decoded width is compared,
            // because JPEG is lossy and pixels may differ.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
            assertEquals(full(position).getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The swiss text is "garmin", then "radhakrishna" plus "byron", then the saved name.
            assertEquals(prefs.getString("garmin", "?") + prefs.getString("radhakrishna", "") + prefs.getString("byron", "")
                    + savedName(position), shownBy(started));
            assertEquals(position, prefs.getLong("mozambique", 0));
            assertEquals(position, prefs.getLong("drills", 0));
        }
    }

    /**
     * For positions 1 and 2: a chooser titled "freestyle" wraps an ACTION_SEND that grants read
     * access to its stream uri. The uri's authority is the package name and its type image/png,
     * and its content decodes to the full image pixel for pixel.
     */
    @Test
    public void shareSendsAPngThroughTheFileProvider() throws Exception {
        for (int position = 1; position <= 2; position++) {
            click(position, R.id.protective);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(prefs.getString("freestyle", "?"), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.valdero.wallpaperhd", shared.getAuthority());
            assertEquals("image/png", activity.getContentResolver().getType(shared));
            InputStream in = activity.getContentResolver().openInputStream(shared);
            assertTrue(BitmapFactory.decodeStream(in).sameAs(full(position)));
            in.close();
        }
    }

    @Test
    public void storagePermissionIsAskedForOnSdk23To28() throws Exception {
        // SDK_INT 28 (P), inside the 23 to 28 range that asks at run time.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        click(1, R.id.limiting);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial writes no file and starts no screen.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertFalse(copied(1).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(1, R.id.limiting);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // After a grant the pending save goes on; byte equality shows the copy is the raw resource
        // stream, not a re-encoded bitmap.
        assertArrayEquals(readAll(res.openRawResource(image(res.getStringArray(R.array.here)[1]))),
                Files.readAllBytes(copied(1).toPath()));
        assertEquals(swiss.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A share asks too and, once granted, goes on to the chooser.
        click(2, R.id.protective);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is held, two saves of the same position still leave a file equal to
        // the resource, so the second write replaces the first rather than adding to it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(2, R.id.limiting);
        click(2, R.id.limiting);
        assertArrayEquals(readAll(res.openRawResource(image(res.getStringArray(R.array.here)[2]))),
                Files.readAllBytes(copied(2).toPath()));
    }

    @Test
    public void saveBelowSdk23CopiesIntoDownloads() throws Exception {
        // Below 23 the permission is granted at install, and MediaStore has no RELATIVE_PATH.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(1, R.id.limiting);
        // No MediaStore insert at this level; the image lands in the public Downloads directory
        // instead.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertArrayEquals(readAll(res.openRawResource(image(res.getStringArray(R.array.here)[1]))),
                Files.readAllBytes(copied(1).toPath()));
    }

    /** Where copyToDownloads puts the image of a position. */
    private File copied(int position) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("radhakrishna", "") + prefs.getString("byron", "") + savedName(position));
    }

    /** Answers the permission dialog that the activity opened, as the system does. */
    private void answerPermission(int result) {
        // The request appears as a started activity. Its result is fed back with every requested
        // permission set to the same answer, and idling runs the activity's handling of it.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /**
     * Closes the stream here because callers pass it inline.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }
}

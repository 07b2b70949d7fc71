/*
 * Drives ThemeActivity under Robolectric through its launch extra and its four buttons. The tests
 * check the preview, the permission request, the ad banner, the wallpaper, the gallery insert, the
 * file save, sharing, recreation, and launching with no extra. launch builds a fully set-up
 * activity, and click presses a button and then drains the main looper so posted work and toasts
 * finish before anything is asserted. Each test starts from a fresh activity, and toasts are read
 * from ShadowToast's record.
 */
package july.america.independence.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * A null position leaves PATH_PICTURE out entirely, which withoutExtrasOnlyBackWorks relies
     * on.
     */
    private ThemeActivity launch(Integer position) {
        Intent intent = new Intent();
        if (position != null) {
            intent.putExtra("PATH_PICTURE", position);
        }
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted to the main thread, so its results are visible
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheFramePickedAndHidesTheAdBanner() {
        ThemeActivity activity = launch(3);
        // Position 3 expects frame004, since frames are numbered one above the position.
        assertEquals(R.drawable.frame004,
                shadowOf(activity.findViewById(R.id.theme_preview).getBackground()).getCreatedFromResId());
        // Setup asks for storage write permission with request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The ad listener's reply is posted to the main looper, so it must run before the banner's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void wallpaperButtonSetsTheFrameScaledToTheDisplay() {
        ThemeActivity activity = launch(0);
        click(activity, R.id.fab_wallpaper);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper bitmap must match the display's width and height exactly, not the frame's
        // own size.
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        assertEquals("Wallpaper Changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveButtonAddsToTheGalleryAndWritesTheFileOfItsPosition() {
        ThemeActivity activity = launch(5);
        click(activity, R.id.fab_save);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        // The file name carries the position, so position 5 gives Wallpaper5.png under
        // simpleWallpaper on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "simpleWallpaper/Wallpaper5.png").isFile());
        assertTrue(ShadowToast.showedToast("Saved to Gallery"));
        // Both toasts appear, with the gallery one first and the SD card one last.
        assertEquals("Saved to SD Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOffersTheGalleryPictureAsJpeg() {
        ThemeActivity activity = launch(2);
        click(activity, R.id.fab_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The stream must be a MediaStore row, meaning the images content URI followed by a slash
        // and a row id.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void refusedGalleryPictureIsNeitherSharedNorToldAsSaved() {
        ThemeActivity activity = launch(5);
        // Rows 1 and 2, the rows the share and save presses insert, get output streams that throw
        // SecurityException when written.
        for (int id = 1; id <= 2; id++) {
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), () -> {
                        throw new SecurityException();
                    });
        }
        click(activity, R.id.fab_share);
        click(activity, R.id.fab_save);
        // The only started activity is the permission request from setup, and no chooser follows
        // it, so the refused share started nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The gallery toast is withheld after the refused write, while saving the file to the SD
        // card still reports success.
        assertFalse(ShadowToast.showedToast("Saved to Gallery"));
        assertEquals("Saved to SD Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreenKeepsItsButtons() {
        // recreate rebuilds the activity, so the click proves the rebuilt buttons are still wired.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class,
                new Intent().putExtra("PATH_PICTURE", 0)).setup().recreate().get();
        click(activity, R.id.fab_wallpaper);
        assertEquals("Wallpaper Changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonFinishes() {
        ThemeActivity activity = launch(1);
        click(activity, R.id.fab_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasOnlyBackWorks() {
        ThemeActivity activity = launch(null);
        // With no extra, no preview background is set.
        assertNull(activity.findViewById(R.id.theme_preview).getBackground());
        click(activity, R.id.fab_wallpaper);
        click(activity, R.id.fab_save);
        click(activity, R.id.fab_share);
        // None of the three actions shows a toast without a position. The only started activity is
        // the permission request from setup.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.fab_back);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows one frame image full-screen, chosen by an index passed in the starting intent, and offers
 * floating buttons to set it as wallpaper, save it or share it. onCreate loads a banner ad, asks
 * for write-storage permission, reads the index into Position and looks up the drawable in
 * ImageNum. The action handlers each resolve ImageNum[Position] and pass that resource id to
 * share_button, download_image or set_wallpaper. Position is the shared state between them, and
 * download_image also uses it to name the saved file.
 */
package july.america.independence.day;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ThemeActivity extends AppCompatActivity {
    ConstraintLayout theme_preview;
    FloatingActionMenu fab_menu;
    FloatingActionButton fab_save;
    FloatingActionButton fab_share;
    FloatingActionButton fab_back;
    FloatingActionButton fab_wallpaper;
    /**
     * Index into ImageNum taken from the "PATH_PICTURE" extra. It is null only when the activity
     * starts without extras, and then no handler that reads it is attached.
     */
    Integer Position;
    private AdView mAdView;
    /**
     * Indexes 0 to 28 map to the 29 frame drawables. The incoming index must stay in that range,
     * because onCreate and every handler index this array directly.
     */
    public static Integer[] ImageNum = {
            R.drawable.frame001,
            R.drawable.frame002,
            R.drawable.frame003,
            R.drawable.frame004,
            R.drawable.frame005,
            R.drawable.frame006,
            R.drawable.frame007,
            R.drawable.frame008,
            R.drawable.frame009,
            R.drawable.frame010,
            R.drawable.frame011,
            R.drawable.frame012,
            R.drawable.frame013,
            R.drawable.frame014,
            R.drawable.frame015,
            R.drawable.frame016,
            R.drawable.frame017,
            R.drawable.frame018,
            R.drawable.frame019,
            R.drawable.frame020,
            R.drawable.frame021,
            R.drawable.frame022,
            R.drawable.frame023,
            R.drawable.frame024,
            R.drawable.frame025,
            R.drawable.frame026,
            R.drawable.frame027,
            R.drawable.frame028,
            R.drawable.frame029

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        mAdView = findViewById(R.id.adView);
        // A default request with no targeting. The listener below decides whether the banner takes
        // any space.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        mAdView.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecycle events.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has actually arrived.
                mAdView.setVisibility(View.VISIBLE);
            }



            // On failure the view is set to GONE rather than INVISIBLE, so the layout closes the
            // gap it would leave.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hide the AdView.
                mAdView.setVisibility(View.GONE);
            }
        });


        // The request runs asynchronously, so onCreate carries on without waiting for an answer.
        // The file write in download_image is the step that relies on this permission.
        ActivityCompat.requestPermissions(ThemeActivity.this, new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        theme_preview = findViewById(R.id.theme_preview);
        fab_menu = findViewById(R.id.fab_menu);
        fab_save = findViewById(R.id.fab_save);
        fab_share = findViewById(R.id.fab_share);
        fab_back = findViewById(R.id.fab_back);
        fab_wallpaper = findViewById(R.id.fab_wallpaper);

        // Only a start that carries extras, fresh or recreated, gives the save, share and wallpaper
        // buttons their handlers. The back button gets its handler on every path.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Position = null;
        } else {
            // Bundle.getInt returns 0 when the key is missing, so extras without "PATH_PICTURE"
            // show and act on the first frame.
            Position = extras.getInt("PATH_PICTURE");
            // For example, index 4 shows frame005 as the preview background.
            theme_preview.setBackgroundResource(ImageNum[Position]);

            fab_wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not captured when the handler is built.
                    set_wallpaper(ImageNum[Position]);
                }
            });


            fab_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    download_image(ImageNum[Position]);
                }
            });

            fab_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share_button(ImageNum[Position]);
                }
            });

        }

        fab_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the system back key, leaving this screen.
                onBackPressed();
            }
        });
    }

    private void share_button(int frameId) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), frameId);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        // insertImage adds a new gallery entry on each share and returns its content URI string,
        // which is what the receiving app reads. When the gallery refuses the picture it is null,
        // and there is nothing to share.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "Title", null);
        if (path == null) {
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        // The chooser titled "Select" makes the user pick a target app each time.
        startActivity(Intent.createChooser(share, "Select"));

    }

    private void download_image(int frameId) {


        // The cast below assumes the resource yields a BitmapDrawable, which holds for bitmap
        // image resources.
        Drawable yourDrawable = this.getDrawable(frameId);
        Bitmap bitmap = null;
        if (yourDrawable != null) {
            bitmap = ((BitmapDrawable) yourDrawable).getBitmap();
        }
        // The returned URI is not kept. The gallery entry itself is the result, described as
        // "Wallpapers". It is null when the gallery refuses the picture.
        if (MediaStore.Images.Media.insertImage
                (getContentResolver(), bitmap, "Title Picture", "Wallpapers") != null) {
            Toast.makeText(getApplicationContext(), "Saved to Gallery", Toast.LENGTH_SHORT).show();
        }

        // Save to SD card
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), frameId);
        // The target folder is the external storage root plus "simpleWallpaper".
        File exportDir = Environment.getExternalStorageDirectory();
        File file = new File(exportDir + "/simpleWallpaper/");
        // mkdirs returns false when the folder already exists; the result is ignored because an
        // existing folder works the same.
        file.mkdirs();

        // For example, index 4 writes "Wallpaper4.png", and saving the same frame again overwrites
        // that file.
        File image = new File(file, "Wallpaper" + Position + ".png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(image);

            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            // Flush and close both run before the toast, so "Saved to SD Card" appears only after
            // a complete write. Any exception skips the toast and is printed instead.
            fileOutputStream.flush();
            fileOutputStream.close();

            Toast.makeText(getApplicationContext(), "Saved to SD Card", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set_wallpaper(int frameId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), frameId);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // The bitmap is stretched to the exact display size without keeping its aspect ratio; on a
        // 1080 by 1920 screen every frame becomes 1080 by 1920. The true flag turns on filtering
        // to smooth the resize.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, displayHeight, true);

        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        try {
            // setBitmap can throw IOException. In that case the toast is skipped and the trace is
            // printed.
            mWallpaperManager.setBitmap(scaledBitmap);
            Toast.makeText(getApplicationContext(), "Wallpaper Changed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

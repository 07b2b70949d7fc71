/* Stand-in for a class of the host's Android 16, which Robolectric's wallpaper shadow names. */
package android.app.wallpaper;

public class WallpaperDescription {
}

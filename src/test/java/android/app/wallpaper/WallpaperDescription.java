package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric's wallpaper shadow names in its signatures;
 * the SDK 35 framework the tests run on has none, and nothing here calls it.
 */
public final class WallpaperDescription {
}

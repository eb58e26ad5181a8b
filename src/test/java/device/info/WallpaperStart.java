/*
 * Renders the wallpaper and the settings screen to PNG files under Robolectric with native
 * graphics, so the files hold real pixels. It plays the system's part by calling the engine's
 * lifecycle callbacks in the order a device would. It lets a few frames run on the paused main
 * looper, then shuts the engine down and writes the last frame drawn. Last, it opens the settings
 * activity and draws its decor view into a bitmap of the view's size.
 */
package device.info;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The README's start, not part of the test run: does the system's part for the wallpaper and its
 * settings screen, and writes what they show to target/wallpaper.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
    @Test
    public void start() throws IOException {
        DeviceInfoWallpaperService service = Robolectric.setupService(DeviceInfoWallpaperService.class);
        // An 80% battery, so the image shows a fuller level than the tests use.
        service.sendStickyBroadcast(Frames.battery(80, 100, 312));
        WallpaperService.Engine engine = service.onCreateEngine();
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The holder's canvas draws into frame, so the bitmap keeps whatever the last frame left
        // on it.
        SurfaceHolder holder = Frames.holder(new Canvas(frame), new AtomicInteger());
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Besides the frame drawn when the wallpaper turns visible, four more frames run in four
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * DeviceInfoWallpaperService.FRAME_DELAY_MS));
        // Hiding first cancels the pending frame before the surface and engine go away.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        write(frame, "target/wallpaper.png");

        // setupActivity makes the activity visible, which gives the decor view a size;
        // createBitmap would throw on a zero width or height.
        View settings = Robolectric.setupActivity(WidgetSettings.class).getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(settings.getWidth(), settings.getHeight(), Bitmap.Config.ARGB_8888);
        settings.draw(new Canvas(screen));
        write(screen, "target/settings.png");
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        // try-with-resources closes the file even if compress throws; the target folder must
        // already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}

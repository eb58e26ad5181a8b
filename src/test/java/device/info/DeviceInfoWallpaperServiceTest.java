/*
 * Drives the wallpaper engine by hand under Robolectric and counts the frames a proxy holder
 * posts. It checks that drawing starts only once visible, repeats every FRAME_DELAY_MS on the
 * paused main looper, and stops when the wallpaper is hidden. It also checks that the widget
 * registers one battery receiver while drawing and that onDestroy removes it.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoWallpaperServiceTest {
    @Test
    public void engineDrawsFramesWhileVisibleAndStopsWhenHidden() {
        DeviceInfoWallpaperService service = Robolectric.setupService(DeviceInfoWallpaperService.class);
        // The sticky broadcast is sent before the engine exists, so the widget finds it; level 45
        // of scale 100 shows as "45%".
        service.sendStickyBroadcast(Frames.battery(45, 100, 312));
        WallpaperService.Engine engine = service.onCreateEngine();
        Frames.TextCanvas canvas = Frames.canvas(540, 960);
        AtomicInteger frames = new AtomicInteger();
        SurfaceHolder holder = Frames.holder(canvas, frames);

        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 540, 960);
        // A surface alone draws nothing, because visible starts false.
        assertEquals(0, frames.get());
        engine.onVisibilityChanged(true);
        assertEquals(1, frames.get());
        assertTrue(canvas.texts.contains("45%"));

        // The main looper only runs when idled; one frame delay runs exactly the one queued frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceInfoWallpaperService.FRAME_DELAY_MS));
        assertEquals(2, frames.get());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        assertEquals(1, shadowOf(service.getApplication()).getReceiversForIntent(battery).size());

        engine.onVisibilityChanged(false);
        // Hiding calls drawFrame, which cancels the queued frame and returns, so a whole second
        // passes with no new frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, frames.get());
        engine.onDestroy();
        assertEquals(0, shadowOf(service.getApplication()).getReceiversForIntent(battery).size());
    }
}

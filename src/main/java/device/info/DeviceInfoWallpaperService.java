/*
 * Runs a live wallpaper whose engine redraws a DeviceInfoWidget frame again and again on the main
 * thread. The system callbacks store the latest surface holder, size and visibility, and each one
 * then calls drawFrame. drawFrame cancels any pending frame and draws only while visible on a
 * surface, then reposts itself after FRAME_DELAY_MS. Hiding the wallpaper or destroying the
 * surface ends the loop, because drawFrame then returns before reposting; onDestroy releases the
 * widget.
 */
package device.info;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: while visible, its engine draws DeviceInfoWidget's frames one after another.
 */
public class DeviceInfoWallpaperService extends WallpaperService {
    /**
     * 40 ms between frames gives at most 25 frames a second.
     */
    static final long FRAME_DELAY_MS = 40;

    @Override
    public Engine onCreateEngine() {
        return new WidgetEngine();
    }

    class WidgetEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final DeviceInfoWidget widget = new DeviceInfoWidget(DeviceInfoWallpaperService.this);
        /**
         * One Runnable instance is kept so that removeCallbacks matches the very object
         * postDelayed queued; a new method reference on each call would never be found and
         * removed.
         */
        private final Runnable drawFrame = this::drawFrame;
        private SurfaceHolder holder;
        private int width, height;
        private boolean visible;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.holder = holder;
            this.width = width;
            this.height = height;
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            this.holder = null;
            handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            drawFrame();
        }

        @Override
        public void onDestroy() {
            widget.release();
        }

        /** Draws one frame and posts the next, while visible on a surface. */
        private void drawFrame() {
            // Cancelling first keeps at most one frame queued, even when a callback calls
            // drawFrame while a frame is still pending.
            handler.removeCallbacks(drawFrame);
            // Returning here, before postDelayed, is what stops the loop.
            if (!visible || holder == null) {
                return;
            }
            // lockCanvas can give null when the surface is not ready; that frame is skipped but
            // the next one is still posted.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Height is passed before width, as the tests also call draw.
                    widget.draw(canvas, height, width, 0);
                } finally {
                    // Inside finally so the surface is unlocked and posted even if drawing throws;
                    // a canvas left locked would block later frames.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            handler.postDelayed(drawFrame, FRAME_DELAY_MS);
        }
    }
}

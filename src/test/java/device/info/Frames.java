/*
 * Provides test doubles shared by the device.info tests. TextCanvas records each string passed to
 * drawText before drawing it, so tests can check texts instead of pixels. holder builds a
 * dynamic-proxy SurfaceHolder that always hands out one canvas and counts posts. battery builds
 * the ACTION_BATTERY_CHANGED intent the tests send as a sticky broadcast.
 */
package device.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helpers: a canvas that keeps the text drawn on it, a SurfaceHolder over a canvas, a battery. */
final class Frames {
    static final class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only this drawText overload is recorded.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    static TextCanvas canvas(int width, int height) {
        return new TextCanvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /** A SurfaceHolder whose lockCanvas hands out the canvas; each frame posted counts one. */
    static SurfaceHolder holder(Canvas canvas, AtomicInteger framesPosted) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    // Every other method returns null; a method with a primitive return type would
                    // throw NullPointerException if the engine called it.
                    if (method.getName().equals("lockCanvas")) return canvas;
                    // Counting on unlockCanvasAndPost means a frame counts only once it is posted,
                    // not when the canvas is locked.
                    if (method.getName().equals("unlockCanvasAndPost")) framesPosted.incrementAndGet();
                    return null;
                });
    }

    /** The sticky battery broadcast that a device always holds. */
    static Intent battery(int level, int scale, int temperature) {
        // The temperature is in tenths of a degree, so 312 means 31.2 °C.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
    }
}

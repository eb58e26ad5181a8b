/*
 * Tests what DeviceInfoWidget draws and its static and battery helpers, using Robolectric shadows
 * for memory, storage and battery. The first test sets RAM figures, internal and external StatFs
 * figures and a sticky battery broadcast. It then matches the texts a TextCanvas collected against
 * the expected labels. The other tests cover unmounted external storage, size formatting and the
 * battery percentage fallback.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void frameShowsClockDateAndDeviceFacts() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1024 MB available of 3072 MB total, so the expected usage is 3072 − 1024 = 2048 MB.
        memory.availMem = 1024L * 1048576;
        memory.totalMem = 3072L * 1048576;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Blocks of 4096 bytes: 1 GB internal with 256 MB free, 10 GB external with 2 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 524288, 524288);
        context.sendStickyBroadcast(Frames.battery(45, 100, 312));
        DeviceInfoWidget widget = new DeviceInfoWidget(context);

        // This frame's canvas is discarded; only the second frame, drawn once the broadcast has
        // been delivered, is checked.
        widget.draw(Frames.canvas(540, 960), 960, 540, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the widget's battery receiver hears the broadcast
        Frames.TextCanvas canvas = Frames.canvas(540, 960);
        widget.draw(canvas, 960, 540, 0);

        Date now = new Date();
        // The temperature extra is 312 tenths of a degree, drawn as "31 °C".
        assertTrue(canvas.texts.containsAll(List.of(
                "Usage: 2048 MB", "Free: 1024 MB", "Total: 3072 MB",
                "Usage: 768.00 MB", "Free: 256.00 MB", "Total: 1.00 GB",
                "Usage: 8.00 GB", "Free: 2.00 GB", "Total: 10.00 GB",
                "45%", "31 °C", "OS: Android " + Build.VERSION.RELEASE, "Brand: " + Build.BRAND,
                "Model: " + Build.MODEL, "HOST: " + Build.HOST,
                new SimpleDateFormat("d").format(now),
                new SimpleDateFormat("MMM").format(now).toUpperCase(),
                new SimpleDateFormat("EEE").format(now).toUpperCase())));
        // By default the clock is 24-hour: two-digit hours 00–23, two spaces, then minutes, with
        // no AM or PM text.
        assertTrue(canvas.texts.stream().anyMatch(text -> text.matches("([01]\\d|2[0-3])  [0-5]\\d")));
        assertFalse(canvas.texts.contains("AM") || canvas.texts.contains("PM"));
        // At least one figure is drawn as a percentage with one decimal place, such as "12.5%".
        assertTrue(canvas.texts.stream().anyMatch(text -> text.matches("\\d+\\.\\d%")));
    }

    @Test
    public void externalStorageIsNotAvailableWhenNotMounted() {
        // Only the state is set; every external figure is "N/A" without any StatFs figures being
        // registered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        assertFalse(DeviceInfoWidget.isExternalStorageMounted());
        assertEquals("N/A", DeviceInfoWidget.externalUsedSpace());
        assertEquals("N/A", DeviceInfoWidget.externalFreeSpace());
        assertEquals("N/A", DeviceInfoWidget.externalTotalSpace());
    }

    @Test
    public void formatSizeStepsUpToGigabytes() {
        // The US locale makes the decimal separator a point, which the expected strings rely on.
        Locale.setDefault(Locale.US);

        // Below 1024 the value keeps no unit; 1536 / 1024 gives "1.50 KB"; 2048 GB stays in GB,
        // the largest unit used.
        assertEquals("512.00", DeviceInfoWidget.formatSize(512));
        assertEquals("1.50 KB", DeviceInfoWidget.formatSize(1536));
        assertEquals("2048.00 GB", DeviceInfoWidget.formatSize(2048f * 1024 * 1024 * 1024));
    }

    @Test
    public void batteryPercentIsLevelOverScaleOrFiftyWhenUnknown() {
        DeviceInfoWidget widget = new DeviceInfoWidget(context);

        context.sendStickyBroadcast(Frames.battery(45, 100, 312));
        // No looper idling is needed between sending the broadcast and reading the percentage.
        assertEquals(45f, widget.batteryPercent(), 0f);

        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // An intent with no level or scale extras gives the fallback of 50.
        assertEquals(50f, widget.batteryPercent(), 0f);
    }
}

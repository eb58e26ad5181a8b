/*
 * Paints a full-screen device information face onto a caller-supplied Canvas: tinted background,
 * digital and analog clock, date, RAM, internal and external storage, battery level and
 * temperature, build fields, CPU load and three spinning gears. draw is meant to be called once
 * per frame; each call advances the gear rotation and decodes the bitmaps only on the first call,
 * sizing them from that call's canvas. The first draw also registers a battery receiver that fills
 * temperatureText asynchronously, and release undoes that registration. CPU sampling sleeps inside
 * draw, so every frame blocks for at least that pause.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.jassdroid.deviceinfo.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceInfoWidget {
    /**
     * Accumulators that grow on every draw; only rotationOne feeds the gear angle.
     */
    Float rotationOne = 0f, rotationTwo = 0f;
    /**
     * Decoded lazily on the first draw and then reused, so their sizes follow the first canvas
     * width even if later canvases differ.
     */
    private Bitmap gearLarge, gearMedium, gearSmall, background;
    private int gearLargeWidth, gearLargeHeight, gearMediumWidth, gearMediumHeight;
    private int gearSmallWidth, gearSmallHeight, backgroundWidth, backgroundHeight;
    private int screenWidth, screenHeight;
    Bitmap hourHand, minuteHand;
    private Context context;
    /**
     * Stays empty until the battery receiver's first onReceive, so the temperature line draws
     * blank before that.
     */
    String temperatureText = "";
    float gearSpeedOne, gearSpeedTwo, temperature;
    int hourAngle = 0, minuteAngle = 0, placeholder = 0;
    Paint textPaint, infoPaint;
    /**
     * Shared by both bitmap loaders: the inSampleSize that loadSampledBitmap sets stays in place
     * for the pixel decode in loadScaledBitmap.
     */
    protected BitmapFactory.Options decodeOptions;
    IntentFilter batteryFilter;
    /**
     * Keeps draw from registering the receiver more than once; release clears it so a later draw
     * registers again.
     */
    boolean batteryReceiverRegistered;

    public DeviceInfoWidget(Context context) {
        this.context = context;
        decodeOptions = new BitmapFactory.Options();
        textPaint = new Paint();
        infoPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface mTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/roboto_regular.ttf");
        textPaint.setTypeface(mTypeface);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius; e.g. 312 becomes 31.2 and the
            // int cast shows "31 °C". A missing extra yields "0 °C".
            temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10f;
            temperatureText = ((int) temperature) + " °C";
        }
    };

    private float availableMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // availMem is in bytes, and dividing by 1048576 gives MiB; e.g. 2147483648 bytes gives
        // 2048.0.
        return mi.availMem / 1048576.0F;
    }

    private float totalMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        return mi.totalMem / 1048576.0F;
    }

    private float usedMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // Used memory is derived as total minus available from a single MemoryInfo snapshot, so
        // the two figures stay consistent.
        return (mi.totalMem - mi.availMem) / 1048576.0F;
    }

    public static boolean isExternalStorageMounted() {
        String extStorageState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is reported as not mounted and the
        // external figures show "N/A".
        return extStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("DefaultLocale")
    public static String formatSize(float size) {
        String suffix = null;
        // Divides by 1024 once per step, up to GB at most; e.g. 3221225472 becomes 3145728 KB,
        // then 3072 MB, then "3.00 GB". A value under 1024 gets no suffix, so 512 becomes
        // "512.00".
        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = " GB";
                    size /= 1024;
                }
            }
        }
        // Uses the default locale, so the decimal separator can be a comma on some devices.
        String formattedSize = String.format("%.2f", size);
        StringBuilder resultBuffer = new StringBuilder(formattedSize);
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * @return Free space at the external storage path, or "N/A" if it is not mounted
     */
    public static String externalFreeSpace() {
        String str;
        if (isExternalStorageMounted()) {
            File extSpaceDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(extSpaceDir.getPath());
            // Block count and size are multiplied as floats, which keeps large byte counts from
            // overflowing an int; float precision is ample for a two-decimal display.
            float blockSize = statFs.getBlockSize();
            float availableBlocks = statFs.getAvailableBlocks();
            str = formatSize(availableBlocks * blockSize);
        } else {
            str = "N/A";
        }
        return str;
    }

    /**
     * @return Free space at the INTERNAL data storage path
     */
    public static String internalFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        float blockSize = statFs.getBlockSize();
        float availableBlocks = statFs.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * @return Number of total Byte at the external storage path
     */
    public static String externalTotalSpace() {
        String str;
        if (isExternalStorageMounted()) {
            File extSpaceDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(extSpaceDir.getPath());
            float blockSize = statFs.getBlockSize();
            float blockCount = statFs.getBlockCount();
            str = formatSize(blockCount * blockSize);
        } else {
            str = "N/A";
        }
        return str;
    }

    /**
     * @return Number of total Byte at the INTERNAL data storage path
     */
    public static String internalTotalSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        return formatSize(blockCount * blockSize);
    }


    /**
     * @return Used space at the external storage path, or "N/A" if it is not mounted
     */
    public static String externalUsedSpace() {
        String str;
        if (isExternalStorageMounted()) {
            File extSpaceDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(extSpaceDir.getPath());
            float blockSize = statFs.getBlockSize();
            float availableBlocks = statFs.getAvailableBlocks();
            float blockCount = statFs.getBlockCount();
            // Used space is total blocks minus available blocks, each scaled by the block size.
            str = formatSize(blockCount * blockSize - availableBlocks * blockSize);
        } else {
            str = "N/A";
        }
        return str;
    }

    /**
     * @return Used space at the INTERNAL data storage path
     */
    public static String internalUsedSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        float blockSize = statFs.getBlockSize();
        float availableBlocks = statFs.getAvailableBlocks();
        float blockCount = statFs.getBlockCount();
        return formatSize(blockCount * blockSize - availableBlocks * blockSize);
    }


    private float cpuUsage() {
        long busyJiffy;
        long totalTime;
        try {
            // The first line of /proc/stat is "cpu" followed by two spaces, so split(" ") leaves
            // an empty token at index 1. That puts user at toks[2], nice at 3, system at 4, idle
            // at 5, iowait at 6, irq at 7 and softirq at 8.
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            String[] toks = load.split(" ");
            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            try {
                // Pauses between the two readings so the counters have advanced; this blocks
                // whichever thread is calling draw.
                Thread.sleep(360);
            } catch (Exception e) {
                // nothing
            }
            // Rewinds and rereads the first line to take the second sample from the same file.
            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(" ");
            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            busyJiffy = (cpu2 - cpu1);
            totalTime = ((cpu2 + idle2) - (cpu1 + idle1));
            // The result is the busy share of elapsed jiffies; e.g. a busy delta of 30 with an
            // idle delta of 90 gives 30/120=0.25. The division is done in float, so a zero total
            // yields NaN rather than throwing.
            return (float) busyJiffy / totalTime;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return 0;

    }

    /**
     * Takes the canvas height before the width. This method paints every element in order, and the
     * later gear and hand transforms are wrapped in save and restore.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public void draw(Canvas canvas, int canvasHeight, int canvasWidth, float rotation) {
        screenWidth = canvasWidth;
        screenHeight = canvasHeight;

        if (WidgetSettings.isGearRotationDisabled(context)) {
            gearSpeedOne = 0;
            gearSpeedTwo = 0;
        } else {
            // Both fields hold the gear speed setting. The disabled case zeroes them so the gears
            // stop.
            gearSpeedOne = WidgetSettings.getGearSpeed(context);
            gearSpeedTwo = WidgetSettings.getGearSpeed(context);
        }
        // A speed setting of 2 adds 1 to rotationOne per frame, and gearAngle multiplies that by
        // 5, so the gears turn 5 degrees per frame.
        rotationOne += gearSpeedOne / 2;
        rotationTwo += gearSpeedTwo / 5;
        float gearAngle = rotationOne * 5;

        if (gearLarge == null) {
            // Gear targets are fractions of the canvas width; e.g. a width of 1080 gives a large
            // gear of 174 px, a medium gear of 90 px and a small gear of 72 px.
            gearLarge = loadSampledBitmap(R.drawable.gear, true, (int) (screenWidth / 6.2), (int) (screenWidth / 6.2));
            gearLargeWidth = gearLarge.getWidth();
            gearLargeHeight = gearLarge.getHeight();
        }
        if (gearMedium == null) {
            gearMedium = loadSampledBitmap(R.drawable.gear, true, (screenWidth / 12), (screenWidth / 12));
            gearMediumWidth = gearMedium.getWidth();
            gearMediumHeight = gearMedium.getHeight();
        }
        if (gearSmall == null) {
            gearSmall = loadSampledBitmap(R.drawable.gear, true, (screenWidth / 15), (screenWidth / 15));
            gearSmallWidth = gearSmall.getWidth();
            gearSmallHeight = gearSmall.getHeight();
        }
        if (hourHand == null) {
            hourHand = loadSampledBitmap(R.drawable.hr, true, (screenWidth / 3), (screenWidth / 3));
        }
        if (minuteHand == null) {
            minuteHand = loadSampledBitmap(R.drawable.min, true, (screenWidth / 3), (screenWidth / 3));
        }
        if (background == null) {
            // Scaled to exactly the first canvas's size, then centered on every later frame using
            // the stored dimensions.
            background = loadSampledBitmap(R.drawable.background, true, screenWidth, screenHeight);
            backgroundWidth = background.getWidth();
            backgroundHeight = background.getHeight();
        }

        canvas.drawColor(Color.BLACK);

        int color = WidgetSettings.getTintColor(context);
        // The MULTIPLY filter on textPaint tints everything drawn with it, including the
        // background, gears and hands. infoPaint inherits the filter when it copies this paint.
        textPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(background, canvasWidth / 2 - backgroundWidth / 2, canvasHeight / 2 - backgroundHeight / 2, textPaint);
        textPaint.setColor(Color.parseColor("#42413a"));
        textPaint.setTextSize((float) (screenWidth / 3.8));
        SimpleDateFormat simpleDateFormatHours;
        SimpleDateFormat simpleDateFormat24Hours;
        // Format 1 uses the 12-hour "hh" pattern and any other value uses 24-hour "HH", with two
        // spaces before the minutes; e.g. 14:05 shows "02  05" or "14  05".
        if (WidgetSettings.getClockFormat(context) == 1) {
            simpleDateFormatHours = new SimpleDateFormat("hh");
            String time = simpleDateFormatHours.format(new Date()) + "  " + new SimpleDateFormat("mm").format(new Date());
            canvas.drawText(time, screenWidth / 2, canvasHeight / 2 - canvasHeight / 10, textPaint);

        } else {
            simpleDateFormat24Hours = new SimpleDateFormat("HH");
            String time = simpleDateFormat24Hours.format(new Date()) + "  " + new SimpleDateFormat("mm").format(new Date());
            canvas.drawText(time, screenWidth / 2, canvasHeight / 2 - canvasHeight / 10, textPaint);

        }
        // end Numeric Text

        if (WidgetSettings.getClockFormat(context) == 1) {
            SimpleDateFormat simpleDateFormatAmPm = new SimpleDateFormat("a");
            textPaint.setTextSize(screenWidth / 23);
            String date = simpleDateFormatAmPm.format(new Date());
            canvas.drawText(date, screenWidth / 2 - screenWidth / 200, (float) (canvasHeight / 2 - canvasHeight / 7.2), textPaint);
        }

        textPaint.setTextSize((float) (screenWidth / 17.5));
        // Day of month, short month and short weekday are each uppercased and offset from the
        // center by fractions of the canvas height.
        String dayDate = new SimpleDateFormat("d").format(Calendar.getInstance().getTime()).toUpperCase();
        canvas.drawText(dayDate, (float) (screenWidth / 2 - canvasHeight / 10.5), canvasHeight / 2 + canvasHeight / 45, textPaint);

        textPaint.setTextSize(screenWidth / 22);
        String monthDate = new SimpleDateFormat("MMM").format(Calendar.getInstance().getTime()).toUpperCase();
        canvas.drawText(monthDate, screenWidth / 2 - canvasHeight / 30, canvasHeight / 2 + canvasHeight / 50, textPaint);

        textPaint.setTextSize(screenWidth / 19);
        String weekDate = new SimpleDateFormat("EEE").format(Calendar.getInstance().getTime()).toUpperCase();
        canvas.drawText(weekDate, screenWidth / 2 + canvasHeight / 17, canvasHeight / 2 + canvasHeight / 47, textPaint);
        // Memory usage text
        infoPaint.set(textPaint);
        infoPaint.setColor(Color.parseColor("#c5ba9c"));
        infoPaint.setTextSize(screenWidth / 28);

        // Memory figures are truncated to whole MB by the int casts.
        String inMemoryString = "Usage: " + (int) usedMemory(context) + " MB";
        canvas.drawText(inMemoryString, screenWidth / 2, (float) (canvasHeight / 2 + canvasHeight / 8.7), infoPaint);

        inMemoryString = "Free: " + (int) availableMemory(context) + " MB";
        canvas.drawText(inMemoryString, screenWidth / 2, (float) (canvasHeight / 2 + canvasHeight / 6.9), infoPaint);

        inMemoryString = "Total: " + (int) totalMemory(context) + " MB";
        canvas.drawText(inMemoryString, screenWidth / 2, (float) (canvasHeight / 2 + canvasHeight / 5.7), infoPaint);
//  Storage Usage Text--------------------------------------------------------------
        inMemoryString = "Usage: " + internalUsedSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 8.7), infoPaint);

        inMemoryString = "Free: " + internalFreeSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 6.9), infoPaint);

        inMemoryString = "Total: " + internalTotalSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 5.7), infoPaint);
//        External Storage2------
        inMemoryString = "Usage: " + externalUsedSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 8.7), infoPaint);

        inMemoryString = "Free: " + externalFreeSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 6.9), infoPaint);

        inMemoryString = "Total: " + externalTotalSpace();
        canvas.drawText(inMemoryString, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (canvasHeight / 2 + canvasHeight / 5.7), infoPaint);

//  Battery Percent Text
        infoPaint.setTextSize(screenWidth / 20);
        String battery = (int) batteryPercent() + "%";
        canvas.drawText(battery, screenWidth / 2, (float) (canvasHeight / 2 + canvasHeight / 3.08), infoPaint);
        canvas.drawText("Temp", screenWidth / 2, (float) (canvasHeight / 2 - canvasHeight / 2.5), infoPaint);

//  Battery Temperature Text---------------------------------------------------
        if (!batteryReceiverRegistered) {
            context.registerReceiver(batteryReceiver, batteryFilter);
            batteryReceiverRegistered = true;
        }
        infoPaint.setTextSize(screenWidth / 10);
        canvas.drawText(temperatureText, screenWidth / 2, canvasHeight / 2 - canvasHeight / 3, infoPaint);
//  Android Version Text---------------------------------------------------------
        infoPaint.setTextSize(screenWidth / 28);
        String android = "OS: Android " + Build.VERSION.RELEASE;
        canvas.drawText(android, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 - canvasHeight / 2.5), infoPaint);

//  Device Brand Text---------------------------------------------------------
        android = "Brand: " + Build.BRAND;
        canvas.drawText(android, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 - canvasHeight / 2.68), infoPaint);

//  Device Model Name Text---------------------------------------------------------
        android = "Model: " + Build.MODEL;
        canvas.drawText(android, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 - canvasHeight / 2.9), infoPaint);

//  Build Host Text---------------------------------------------------------
        android = "HOST: " + Build.HOST;
        canvas.drawText(android, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (canvasHeight / 2 - canvasHeight / 3.15), infoPaint);

//  CPU Usage Text---------------------------------------------------------
        infoPaint.setTextSize(screenWidth / 13);
        // Turns the fraction into a percentage with one decimal; e.g. 0.25 shows "25.0%".
        android = String.format("%.1f", cpuUsage() * 100) + "%";
        canvas.drawText(android, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (canvasHeight / 2 - canvasHeight / 2.68), infoPaint);

        // Each gear is drawn by save, translate, rotate about the canvas center, draw centered,
        // restore, so no transform leaks into the next element. The medium and small gears use
        // -gearAngle and turn the opposite way.
        canvas.save();
        canvas.translate(screenWidth / 2, -screenWidth / 55);
        canvas.rotate(gearAngle, canvasWidth / 2, canvasHeight / 2);
        canvas.drawBitmap(gearLarge, canvasWidth / 2 - gearLargeWidth / 2, canvasHeight / 2 - gearLargeHeight / 2, textPaint);
        canvas.restore();

        canvas.save();
        canvas.translate((float) (screenWidth / 2.03), (float) (-screenWidth / 2.3));
        canvas.rotate(-gearAngle, canvasWidth / 2, canvasHeight / 2);
        canvas.drawBitmap(gearMedium, canvasWidth / 2 - gearMediumWidth / 2, canvasHeight / 2 - gearMediumHeight / 2, textPaint);
        canvas.restore();


        canvas.save();
        canvas.translate((float) (-screenWidth / 2.03), (float) (-screenWidth / 2.7));
        canvas.rotate(-gearAngle, canvasWidth / 2, canvasHeight / 2);
        canvas.drawBitmap(gearSmall, canvasWidth / 2 - gearSmallWidth / 2, canvasHeight / 2 - gearSmallHeight / 2, textPaint);
        canvas.restore();
        // рисуем стрелы
        canvas.save();
        canvas.translate((float) (-screenWidth / 2.9), (float) (screenHeight / 2.8));
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR runs 0–11, so hours*30 covers the dial once; minutes/2 is integer division
        // and adds the hour hand's drift in whole degrees.
        int hours = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        // Example: at 3:40 the hour angle is 3*30+40/2=110 degrees.
        hourAngle = hours * 30 + minutes / 2;
        canvas.rotate(hourAngle, canvasWidth / 2, canvasHeight / 2);
        canvas.drawBitmap(hourHand, canvasWidth / 2 - hourHand.getWidth() / 2, canvasHeight / 2 - hourHand.getHeight() / 2, textPaint);
        minuteAngle = minutes * 6;
        // Canvas rotations accumulate, so the hour angle is subtracted before the second rotation;
        // at 3:40 that is 240-110=130, leaving the minute hand at 240 degrees in total.
        minuteAngle = minuteAngle - hourAngle;
        canvas.rotate(minuteAngle, canvasWidth / 2, canvasHeight / 2);
        canvas.drawBitmap(minuteHand, canvasWidth / 2 - minuteHand.getWidth() / 2, canvasHeight / 2 - minuteHand.getHeight() / 2, textPaint);
        canvas.restore();

    }

    /** Unregisters the battery receiver that draw registered, when the widget is done. */
    public void release() {
        if (batteryReceiverRegistered) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiverRegistered = false;
        }
    }

    public float batteryPercent() {
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Falls back to 50% when level or scale is missing; otherwise e.g. level 45 with scale 100
        // gives 45.0.
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return (float) level / scale * 100.0f;
    }

    /**
     * Decodes with whatever decodeOptions currently hold, then stretches to exactly width×height
     * without filtering, so the aspect ratio is not preserved.
     */
    protected Bitmap loadScaledBitmap(int imageID, int width, int height) {
        decodeOptions.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), imageID, decodeOptions);
        return Bitmap.createScaledBitmap(bm, width, height, false);
    }

    protected Bitmap loadSampledBitmap(int imageID, boolean relatedToWidth, int width, int height) {

        // first, get the dimensions of the image
        decodeOptions.inTargetDensity = 0;
        decodeOptions.inScaled = false;
        decodeOptions.inSampleSize = 1;
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), imageID, decodeOptions);
        // now we know the size of the image and can compute the sample size
        if (relatedToWidth) {
            if (decodeOptions.outWidth > screenWidth) {
                // Compares against the whole screen width rather than the target size; e.g.
                // outWidth 2000 with screenWidth 1080 gives round(1.85)=2. BitmapFactory rounds
                // sample sizes down to a power of two, so 3 acts as 2.
                decodeOptions.inSampleSize = Math.round((float) decodeOptions.outWidth / (float) screenWidth);
            }
        } else {
            if (decodeOptions.outHeight > screenHeight) {
                decodeOptions.inSampleSize = Math.round((float) decodeOptions.outHeight / (float) screenHeight);
            }
        }
        // Completes the load with the sample size chosen above, then scales to the exact requested
        // dimensions.
        return loadScaledBitmap(imageID, width, height);
    }
}

/*
 * Checks that values set through the settings screen's preference objects show up in
 * DeviceInfoWidget's next frame. Each test opens the activity, sends a sticky battery broadcast
 * and creates a widget on the application context. Setting a ListPreference or CheckBoxPreference
 * value stores it in the default preferences, and the next draw shows the change.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest {
    private WidgetSettings screen;
    private DeviceInfoWidget widget;

    @Before
    public void openScreen() {
        screen = Robolectric.setupActivity(WidgetSettings.class);
        screen.sendStickyBroadcast(Frames.battery(45, 100, 312));
        widget = new DeviceInfoWidget(screen.getApplicationContext());
    }

    @Test
    public void clockFormatAndTintSetOnTheScreenChangeTheFrame() {
        ((ListPreference) screen.findPreference(WidgetSettings.CLOCK_FORMAT)).setValue("1");
        ((ListPreference) screen.findPreference(WidgetSettings.TINT_COLOR)).setValue("#A0C8FF");
        Frames.TextCanvas canvas = Frames.canvas(540, 960);

        widget.draw(canvas, 960, 540, 0);

        assertTrue(canvas.texts.contains(new SimpleDateFormat("a").format(new Date())));
        assertTrue(canvas.texts.stream().anyMatch(text -> text.matches("(0[1-9]|1[0-2])  [0-5]\\d")));
        // The tint is applied as a MULTIPLY colour filter on textPaint; equal filters need the
        // same colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#A0C8FF"), PorterDuff.Mode.MULTIPLY),
                widget.textPaint.getColorFilter());
    }

    @Test
    public void gearsTurnByTheSpeedAndStandStillWhenStopped() {
        ((ListPreference) screen.findPreference(WidgetSettings.GEAR_SPEED)).setValue("8");
        widget.draw(Frames.canvas(540, 960), 960, 540, 0);
        // The first frame only sets a baseline to compare against.
        float turned = widget.rotationOne;
        widget.draw(Frames.canvas(540, 960), 960, 540, 0);
        assertEquals(turned + 4, widget.rotationOne, 0f);

        ((CheckBoxPreference) screen.findPreference(WidgetSettings.GEAR_ROTATION_DISABLED)).setChecked(true);
        float stopped = widget.rotationOne;
        widget.draw(Frames.canvas(540, 960), 960, 540, 0);
        assertEquals(stopped, widget.rotationOne, 0f);
    }
}

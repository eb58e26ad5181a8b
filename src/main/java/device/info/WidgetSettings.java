/*
 * Shows the wallpaper's preference screen and gives static readers for what it stores. The
 * activity inflates R.xml.settings, which saves to the default SharedPreferences, and the getters
 * read those same preferences by the key constants. Nothing is cached, so a value changed on the
 * screen is seen on the next read. List values are stored as strings and parsed on every read,
 * with defaults taken from string resources.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.jassdroid.deviceinfo.R;

/**
 * The wallpaper's settings screen. The static getters read what it saves, with the defaults that
 * res/xml/settings.xml gives.
 */
public class WidgetSettings extends PreferenceActivity {
    /**
     * These keys are how the tests find the preferences on the screen and how the getters read
     * them, so each must equal a preference key in res/xml/settings.xml.
     */
    static final String CLOCK_FORMAT = "clock_format";
    static final String GEAR_SPEED = "gear_speed";
    static final String GEAR_ROTATION_DISABLED = "gear_rotation_disabled";
    static final String TINT_COLOR = "tint_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isGearRotationDisabled(Context context) {
        return preferences(context).getBoolean(GEAR_ROTATION_DISABLED, false);
    }

    public static float getGearSpeed(Context context) {
        // A stored "8" gives 8.0f; a string that is not a number throws NumberFormatException.
        return Float.parseFloat(preferences(context).getString(GEAR_SPEED, context.getString(R.string.gear_speed_default)));
    }

    public static int getTintColor(Context context) {
        // Takes "#RRGGBB" strings such as "#A0C8FF"; a string it cannot parse throws
        // IllegalArgumentException.
        return Color.parseColor(preferences(context).getString(TINT_COLOR, context.getString(R.string.tint_color_default)));
    }

    public static int getClockFormat(Context context) {
        // The tests show that "1" selects a 12-hour clock with an AM/PM marker.
        return Integer.parseInt(preferences(context).getString(CLOCK_FORMAT, context.getString(R.string.clock_format_default)));
    }
}

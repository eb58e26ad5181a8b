// Stand-in for an ad SDK's banner size, which no registry serves: a width and height in dp,
// converted to pixels with the display density.
package adapi;

import android.content.Context;
import android.util.TypedValue;

public final class AdDimensions {
  private final int width;
  private final int height;

  public AdDimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidthInPixels(Context context) {
    return toPixels(context, width);
  }

  public int getHeightInPixels(Context context) {
    return toPixels(context, height);
  }

  private static int toPixels(Context context, int dp) {
    return (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}

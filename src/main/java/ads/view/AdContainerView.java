/*
 * Centers a single child view inside itself and sizes itself from that child. When there is no
 * visible child, it sizes itself from the ad size held by the delegate instead. The listener, size
 * and unit id accessors all read and write the delegate object built in the constructor, so none
 * of them keeps its own state.
 */
package ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.kn;
import com.google.android.gms.internal.ads.y03;

import adapi.AdDimensions;
import adapi.AdEventListener;

public final class AdContainerView extends ViewGroup {
  /**
   * Created in the constructor and never replaced, so every getter and setter forwards to this
   * same object.
   */
  private y03 adDelegate;

  public final AdEventListener getAdListener() {
    return adDelegate.b();
  }

  public final AdDimensions getAdSize() {
    return adDelegate.c();
  }

  public final String getAdUnitId() {
    return adDelegate.e();
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    View child = getChildAt(0);
    if (child != null && child.getVisibility() != GONE) {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Positions are relative to this view, so l and t are reused as the child's offsets; e.g.
      // r-l=400 and child width 320 give a left of (400-320)/2=40, spanning 40..360.
      l = ((r - l) - width) / 2;
      t = ((b - t) - height) / 2;
      child.layout(l, t, width + l, height + t);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = 0;
    int adWidth = 0;
    View child = getChildAt(0);
    // With no visible child the size comes from the configured ad size; a NullPointerException
    // while reading it is logged and leaves width and height at 0.
    if (child == null || child.getVisibility() == GONE) {
      AdDimensions adSize;
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        adSize = null;
        kn.c("Unable to retrieve ad size.", e);
      }
      if (adSize != null) {
        Context context = getContext();
        adWidth = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      }
    } else {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      adWidth = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    // The size is raised to the suggested minimums, then resolveSize reconciles it with the
    // parent's spec: an EXACTLY spec wins outright and an AT_MOST spec caps the value.
    adWidth = Math.max(adWidth, getSuggestedMinimumWidth());
    height = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(resolveSize(adWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  public final void setAdListener(AdEventListener adListener) {
    adDelegate.m(adListener);
  }

  public final void setAdSize(AdDimensions adSize) {
    adDelegate.n(adSize);
  }

  public final void setAdUnitId(String adUnitId) {
    adDelegate.o(adUnitId);
  }

  public AdContainerView(Context context) {
    super(context);
    adDelegate = new y03();
  }
}

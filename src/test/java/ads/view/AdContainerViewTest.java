/*
 * Tests AdContainerView under Robolectric at xhdpi density. It first checks that the ad size, unit
 * id and listener setters round-trip. It then checks measuring and layout: with no child the view
 * measures to the ad size in pixels, capped by an AT_MOST spec. With a child the view takes the
 * child's size and centres the child in the bounds it is laid out in.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adapi.AdDimensions;
import adapi.AdEventListener;

/**
 * At xhdpi one dp is two pixels, so the 320×50 dp banner measures 640×100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdContainerViewTest {
    @Test
    public void measuresToTheAdSizeOrItsChildAndCentresTheChild() {
        Context context = RuntimeEnvironment.getApplication();
        AdContainerView adView = new AdContainerView(context);
        AdDimensions banner = new AdDimensions(320, 50);
        // An anonymous subclass is needed because AdEventListener is abstract; it serves only as
        // an identity for assertSame.
        AdEventListener listener = new AdEventListener() {};
        adView.setAdSize(banner);
        adView.setAdUnitId("banner-unit");
        adView.setAdListener(listener);
        assertSame(banner, adView.getAdSize());
        assertEquals("banner-unit", adView.getAdUnitId());
        assertSame(listener, adView.getAdListener());

        // No child: the ad size in pixels (2 per dp), within the parent's spec.
        adView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
        assertEquals(640, adView.getMeasuredWidth());
        assertEquals(100, adView.getMeasuredHeight());
        // With AT_MOST 400, the 640-pixel ad width is capped to 400.
        adView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        assertEquals(400, adView.getMeasuredWidth());

        View child = new View(context);
        adView.addView(child, 300, 40);
        adView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        // With a child, its 300×40 size is used instead of the ad size.
        assertEquals(300, adView.getMeasuredWidth());
        assertEquals(40, adView.getMeasuredHeight());
        // In a 400×100 box the child is centred: left (400 − 300) / 2 = 50, top (100 − 40) / 2 =
        // 30, right 50 + 300 = 350.
        adView.layout(0, 0, 400, 100);
        assertEquals(50, child.getLeft());
        assertEquals(30, child.getTop());
        assertEquals(350, child.getRight());
    }
}

/*
 * Checks that WaterfallToolbar's card elevation follows the ScrollView's offset, moving from the
 * initial elevation to the final one. The view is laid out at 100 by 100 pixels over content 10000
 * pixels tall so that it can scroll.
 */
package com.tallelix.waterfalltoolbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaterfallToolbarTest {
  @Test
  public void elevationRisesWithScrollUntilTheFinalPosition() {
    Context context = RuntimeEnvironment.getApplication();
    WaterfallToolbar toolbar = new WaterfallToolbar(context);
    ScrollView scrollView = new ScrollView(context);
    View content = new View(context);
    content.setMinimumHeight(10000);
    scrollView.addView(content);
    scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    scrollView.layout(0, 0, 100, 100);
    toolbar.setFinalElevation(new Px(8));
    toolbar.setInitialElevation(new Px(0));
    toolbar.setScrollFinalPosition(40);
    toolbar.setScrollView(scrollView);
    float density = context.getResources().getDisplayMetrics().density;

    // Offsets are scaled by density, so the final position of 40 is treated as dp. Twenty dp is
    // halfway there, which should give 4, halfway between 0 and 8; at 400 dp, past the final
    // position, elevation should stay at 8.
    scrollView.scrollTo(0, Math.round(20 * density));
    assertEquals(4f, toolbar.getCardElevation(), 0.1f);
    scrollView.scrollTo(0, Math.round(400 * density));
    assertEquals(8f, toolbar.getCardElevation(), 0.01f);
  }
}

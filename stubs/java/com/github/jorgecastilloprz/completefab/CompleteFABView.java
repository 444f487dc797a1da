/*
 * Stand-in: CompleteFABView of the FABProgressCircle library (com.github.jorgecastilloprz), which no registry
 * this build reaches serves. The "done" icon FABProgressCircle lays over its FAB when the progress completes.
 */
package com.github.jorgecastilloprz.completefab;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.harmony.R;

public class CompleteFABView extends FrameLayout {

    public CompleteFABView(Context context) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.completeFabIcon);
        icon.setImageResource(R.drawable.ic_circle_check);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

package com.eldarix.android;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.eldarix.android.model.PromoPageType;

/**
 * The financing SDK's promotion message view ("as low as ... per month"). Affirm.configureWithAmount
 * sets the amount and page type it promotes.
 */
public class AffirmPromotionButton extends AppCompatTextView {
    private PromoPageType pageType;
    private float amount;

    public AffirmPromotionButton(Context context) {
        super(context);
    }

    public AffirmPromotionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void configure(PromoPageType pageType, float amount) {
        this.pageType = pageType;
        this.amount = amount;
    }

    public PromoPageType getPageType() {
        return pageType;
    }

    public float getAmount() {
        return amount;
    }
}

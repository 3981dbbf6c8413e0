// Stand-in for the Facebook Audience Network SDK (an ad service that cannot run here): a plain grey
// view of the banner's size. No ad is ever filled.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
        setBackgroundColor(0xFFBDBDBD);
    }

    /**
     * Nothing is requested here, so the grey view stays; the SDK's AdView fetches an ad at this
     * point.
     */
    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
                resolveSize((int) (size.height * density), heightMeasureSpec));
    }
}

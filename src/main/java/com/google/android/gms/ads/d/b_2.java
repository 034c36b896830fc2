/*
 * Lays out only the first child, centred in this view group. It sizes itself from that child, or
 * from the size object held by its amm instance when the child is missing or gone. The listener,
 * size and unit-id accessors all forward to that one instance, which the constructor creates, so
 * measuring without a child uses whatever size was last set through it.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.amm;
import com.google.android.gms.internal.kf;

@ak
public final class b_2 extends ViewGroup {
    /**
     * Created once in the constructor and never replaced; every accessor below reads or writes
     * through this one instance.
     */
    private amm a;

    public final AdListener getAdListener() {
        return a.e;
    }

    public final d_2 getAdSize() {
        return a.a();
    }

    public final String getAdUnitId() {
        return a.b();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // Only the first child is placed, and a gone child is skipped.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Centre the child inside this view. For example, a 320-wide view with a 300-wide
            // child gives an offset of 10, so the child spans 10 to 310. A child larger than this
            // view gets a negative offset.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            int width;
            int height = 0;
            d_2 adSize = null;
            // A NullPointerException from the lookup is caught and reported, which leaves adSize
            // null so both dimensions fall back to 0.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                kf.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            } else {
                width = 0;
            }
            measuredWidth = width;
            measuredHeight = height;
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        }
        // The size is raised to the suggested minimums and then fitted to the parent's specs. For
        // example, a 300-wide child under an at-most 320 spec stays 300, while under an exact 320
        // spec it becomes 320.
        measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
        measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        a.a(adListener);
    }

    public final void setAdSize(d_2 adSize) {
        a.a(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        a.a(adUnitId);
    }

    protected b_2() {
        super(null);
        a = new amm();
    }
}

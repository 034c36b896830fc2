/*
 * Holds public, mutable fields that callers set directly, plus a view hook that does nothing here;
 * the constructor starts l as an empty Bundle, so it is not null at first.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ak;

import java.util.List;

@ak
public class k {
    public String a;
    public List<com.google.android.gms.ads.b.c_2.b_2> b;
    public String c;
    public com.google.android.gms.ads.b.c_2.b_2 d;
    public String e;
    public String f;
    public Double g;
    public String h;
    public String i;
    public com.google.android.gms.ads.i j;
    public Object k;
    public boolean m_2;
    public boolean n;
    public Bundle l;

    public k() {
        l = new Bundle();
    }

    public void a(View view) {
    }
}

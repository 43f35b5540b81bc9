package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for the vendor face SDK: the round frame the face is placed in, drawn as a plain ring
 * of COLOR_ROUND on COLOR_BG.
 */
public class FaceDetectRoundView extends View {
    public static int COLOR_ROUND = Color.parseColor("#2196F3");
    public static int COLOR_BG = Color.WHITE;

    public FaceDetectRoundView(Context context) {
        super(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(COLOR_BG);
        ring.setStroke(12, COLOR_ROUND);
        setBackground(ring);
    }
}

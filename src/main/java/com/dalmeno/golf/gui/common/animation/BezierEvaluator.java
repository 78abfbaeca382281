/*
 * Computes points along a cubic Bezier curve for an Android property animation. The animator
 * passes the fraction t and the start and end points, and the two control points held in the
 * fields shape the path between them. The setters can swap those control points for later
 * evaluations.
 */
package com.dalmeno.golf.gui.common.animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线求值运算器
 */
public class BezierEvaluator implements TypeEvaluator<PointF>{
    PointF point1;
    PointF point2;

    public BezierEvaluator(PointF p1, PointF p2){
        this.point1 = p1;
        this.point2 = p2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float omt = 1 - t;
        float omt2 = omt * omt;
        float omt3 = omt2 * omt;
        float t2 = t * t;
        float t3 = t2 * t;
        PointF point = new PointF();
        float startX = startValue.x;
        float endX = endValue.x;
        // The four weights always sum to 1. At t = 0.5 they are 0.125 for the start, 0.375 for
        // each control point and 0.125 for the end, so the point lies between the two control
        // points and is pulled toward them.
        point.x = omt3 * startX + (3 * omt2 * t) * point1.x + (3 * omt * t2) * point2.x + t3 * endX;
        float startY = startValue.y;
        float endY = endValue.y;
        point.y = omt3 * startY + (3 * omt2 * t) * point1.y + (3 * omt * t2) * point2.y + t3 * endY;
        return point;
    }

    public void setPoint1(PointF point1) {
        this.point1 = point1;
    }

    public void setPoint2(PointF point2) {
        this.point2 = point2;
    }
}

package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class RL_Shapes {


/*
RENDER AN ARC
x , y are coordinates of the center
startAngle / endAngle in degrees,
radius represent the radius of the arc
density is the smoothness of the arc
lineWidth defines the width of the line

 */

    public static void arc(float x, float y, float startAngle, float endAngle, float radius, float density, int lineWidth, ShapeRenderer sr) {

        // segmentCount is the sweep divided by 10, times density. Example: 0 to 90
        // degrees at density 2 gives 18 segments of 5 degrees. Equal or reversed angles make the
        // loop run zero times.
        float segmentCount = (endAngle - startAngle) / 10 * density;
        float angleStep = (endAngle - startAngle) / segmentCount;



        // calculate the first segment from start
        float oldX = (radius * MathUtils.cosDeg(startAngle));
        float oldY = (radius * MathUtils.sinDeg(startAngle));

        oldX += x;
        oldY += y;


        // Sets global GL line width, which stays in effect after returning. sr must not already be
        // begun.
        Gdx.gl20.glLineWidth(lineWidth);
        float newX, newY;
        sr.begin(ShapeRenderer.ShapeType.Line);
        // For a fractional segmentCount the loop runs to the next whole number, so the last segment ends
        // past endAngle.
        for (int i = 1; i < segmentCount + 1; i++) {

            startAngle += angleStep;
            newX = (radius * MathUtils.cosDeg(startAngle));
            newY = (radius * MathUtils.sinDeg(startAngle));
            newX += x;
            newY += y;
            sr.line(oldX, oldY, newX, newY);
            oldX = newX;
            oldY = newY;

        }
        sr.end();
    }


    /**
     * Intersects line segment AB with circle O
     * * @param A      A line point A
     *
     * @param B      A line point B  ... p(t) = A + t(B - A)... (overwritten with B - A)
     * @param O      Circle O
     * @param r      Circle radius
     * @param t      ... collision point t on segment AB
     * @param p      ... collision point p on segment AB
     * @param n      ... normal at collision point p
     * @return true when there *is* an intersection, false otherwise. */
    public static boolean IntersectLineCircle(Vector2 A, Vector2 B,
                                              Vector2 O, float r, float[] t, Vector2[] p,
                                              Vector2[] n) {

        float OAx, OAy, toc;
        // sub works in place, so AB is the same object as B.
        Vector2 AB = B.sub(A);
        // Parametric: P(t) = A + t(B-A)
        // Quadratic: tt(B-A)(B-A) + 2t(B-A)(A-O) + (A-O)(A-O) - rr = 0
        OAx = A.x - O.x;
        OAy = A.y - O.y;
        float a = AB.x * AB.x + AB.y * AB.y;
        float half_b = (AB.x * OAx + AB.y * OAy);
        float c = OAx * OAx + OAy * OAy - r * r;
        // Quadratic formula: Intersection points at t are
        // x = (-b +/- sqrt(bb - 4ac)) / 2a
        // for bb > 4ac there are two solutions (the simple case).
        // bb < 4ac, there are no solutions (directed line does not
        // intersect the circle)
        // bb == 4ac there is one solution (directed line osculates
        // circle at tangent point)
        float sqrtarg = half_b * half_b - a * c;
        // With no real root, false is returned and t, p and n are left untouched.
        if (sqrtarg < 0.0f)
            return false;
        float rt = (float) Math.sqrt(sqrtarg);
        // A equal to B makes a zero and the results NaN. t, p and n need at least two elements,
        // with p and n elements non-null.
        float invA = 1.0f / a;
        // t[0] is never greater than t[1]. Values outside 0..1 lie on the line beyond the segment
        // and still return true.
        t[0] = (-half_b - rt) * invA;
        t[1] = (-half_b + rt) * invA;
        float invr = 1.0f / r;

        p[0].x = A.x + t[0] * AB.x;
        p[0].y = A.y + t[0] * AB.y;
        p[1].x = A.x + t[1] * AB.x;
        p[1].y = A.y + t[1] * AB.y;
        // Points lie on the circle, so dividing by r yields unit normals.
        n[0].x = (p[0].x - O.x) * invr;
        n[0].y = (p[0].y - O.y) * invr;
        n[1].x = (p[1].x - O.x) * invr;
        n[1].y = (p[1].y - O.y) * invr;
        return true;
    }


}

// Stand-in for the cocos2d engine (no registry serves it): only what the game calls.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return new CGPoint(a.x - b.x, a.y - b.y);
    }

    public static CGPoint ccpNormalize(CGPoint p) {
        float length = (float) Math.sqrt(p.x * p.x + p.y * p.y);
        return new CGPoint(p.x / length, p.y / length);
    }

    /** The angle of the vector in radians, counter-clockwise from +x. */
    public static float ccpToAngle(CGPoint p) {
        return (float) Math.atan2(p.y, p.x);
    }
}

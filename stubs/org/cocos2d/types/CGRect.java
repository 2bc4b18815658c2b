// Stand-in for the cocos2d-android engine (no registry serves it): a rectangle and its helpers.
package org.cocos2d.types;

/**
 * Origin-plus-size rectangle whose containsPoint counts the min edges as inside and the max edges
 * as outside, so (10,0) misses make(0,0,10,5).
 */
public class CGRect {
	public CGPoint origin = new CGPoint();
	public CGSize size = new CGSize();

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.x = x;
		r.origin.y = y;
		r.size.width = w;
		r.size.height = h;
		return r;
	}

	public static float minX(CGRect r) { return r.origin.x; }
	public static float maxX(CGRect r) { return r.origin.x + r.size.width; }
	public static float midX(CGRect r) { return r.origin.x + r.size.width / 2; }
	public static float minY(CGRect r) { return r.origin.y; }
	public static float maxY(CGRect r) { return r.origin.y + r.size.height; }
	public static float midY(CGRect r) { return r.origin.y + r.size.height / 2; }
	public static float width(CGRect r) { return r.size.width; }
	public static float height(CGRect r) { return r.size.height; }

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= minX(r) && p.x < maxX(r) && p.y >= minY(r) && p.y < maxY(r);
	}
}

// Stand-in for the cocos2d-android engine (no registry serves it): line and point drawing, which
// draws nothing here (no renderer).
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCDrawingPrimitives {
	public static void ccDrawPoint(GL10 gl, CGPoint point) {
	}

	public static void ccDrawPoints(GL10 gl, CGPoint[] points, int count) {
	}

	public static void ccDrawLine(GL10 gl, CGPoint from, CGPoint to) {
	}

	public static void ccDrawRect(GL10 gl, CGRect rect) {
	}

	public static void ccDrawPoly(GL10 gl, CGPoint[] points, int count, boolean closed) {
	}
}

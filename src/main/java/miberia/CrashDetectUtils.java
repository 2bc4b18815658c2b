/*
 * Decides whether two rectangles strictly overlap and, when they do, how far the falling one sits
 * left or right of the one it meets, with 1000 returned as the no-contact value.
 */
package miberia;

import org.cocos2d.types.CGRect;

/**
 * Rectangle tests for the falling house against the tower and against the screen.
 */
public class CrashDetectUtils {
	public enum CRASH_WAY {
		CRASH_NO,
		CRASH_YES
	}

	/**
	 * CRASH_YES when the two rectangles overlap; touching edges do not count.
	 */
	public static CRASH_WAY DetectRectAndRect(CGRect a, CGRect b) {
		if (CGRect.minX(a) < CGRect.maxX(b) && CGRect.minX(b) < CGRect.maxX(a)
				&& CGRect.minY(a) < CGRect.maxY(b) && CGRect.minY(b) < CGRect.maxY(a))
			return CRASH_WAY.CRASH_YES;
		return CRASH_WAY.CRASH_NO;
	}

	/**
	 * 1000 when the rectangles do not overlap, else the signed horizontal offset of the falling
	 * house from the house it hits (falling minus top).
	 */
	public static float CalcLapRectAndRect(CGRect falling, CGRect top) {
		if (DetectRectAndRect(falling, top) != CRASH_WAY.CRASH_YES)
			return 1000.0f;
		// Example: a falling minX of 112 over a top minX of 100 gives 12, and a falling minX of 70
		// gives -30, so a negative lap means the falling house sits further left.
		return CGRect.minX(falling) - CGRect.minX(top);
	}
}

/*
 * Checks the rectangle helpers against a 76 by 58 house at (100,60), whose edges lie at x 100..176
 * and y 60..118.
 */
package miberia;

import static org.junit.Assert.assertEquals;

import org.cocos2d.types.CGRect;
import org.junit.Test;

public class CrashDetectUtilsTest {
	private final CGRect top = CGRect.make(100, 60, 76, 58);

	@Test
	public void lapIsTheSignedOffsetOfTheFallingHouseOnlyWhenTheyOverlap() {
		assertEquals(12f, CrashDetectUtils.CalcLapRectAndRect(CGRect.make(112, 100, 76, 58), top), 0);
		assertEquals(-30f, CrashDetectUtils.CalcLapRectAndRect(CGRect.make(70, 100, 76, 58), top), 0);
		// At y 130 the falling house sits wholly above the top edge at 118, so with no overlap the
		// lap is 1000.
		assertEquals(1000f, CrashDetectUtils.CalcLapRectAndRect(CGRect.make(100, 130, 76, 58), top), 0);
		assertEquals(1000f, CrashDetectUtils.CalcLapRectAndRect(CGRect.make(200, 100, 76, 58), top), 0);
	}

	@Test
	public void rectanglesThatOnlyTouchDoNotCrash() {
		// x 176 only meets the right edge, so there is no crash. At (175,117) the rectangles
		// overlap by one unit on each axis.
		assertEquals(CrashDetectUtils.CRASH_WAY.CRASH_NO, CrashDetectUtils.DetectRectAndRect(CGRect.make(176, 60, 10, 10), top));
		assertEquals(CrashDetectUtils.CRASH_WAY.CRASH_YES, CrashDetectUtils.DetectRectAndRect(CGRect.make(175, 117, 10, 10), top));
	}
}

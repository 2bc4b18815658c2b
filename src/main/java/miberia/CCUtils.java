/*
 * Draws a label at a top-left-origin position, with nAlign shifting it horizontally.
 */
package miberia;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCUtils {

	public void drawFont(GL10 gl, CCLabel font, String theText, float nPosX, float nPosY, int nAlign)
	{
		if(theText == null || font == null)
			return;
		
		font.setString(theText);
		CGSize contentSize = font.getContentSize();
		// nAlign 2 shifts x left by the full text width and 1 by half: width 60 at x 100 gives 40
		// or 70.
		if(nAlign == 2)
		{
			nPosX -= contentSize.width;
		}
		else if (nAlign == 1)
		{
			nPosX -= contentSize.width/2;
		}
		
		CGRect frame = CGRect.make(nPosX, nPosY, contentSize.width, contentSize.height);
		float x = CGRect.minX(frame);

			
		// 480 minus nPosY flips y to GL's bottom-up axis.
		font.setPosition(CGPoint.ccp(x, 480-nPosY));

		font.visit(gl);
		
	}

}

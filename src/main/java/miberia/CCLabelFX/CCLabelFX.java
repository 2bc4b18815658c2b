/*
 * Extends CCLabel with shadow color, offset and blur fields; the constructor passes text, font
 * name and size straight to CCLabel.
 */
package miberia.CCLabelFX;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCLabelFX extends CCLabel {

	ccColor4B shadowColor_;
	CGSize shadowOffset_;
	float shadowBlur_;
	protected CCLabelFX(CharSequence string, String fontname, float fontsize) {
		super(string, fontname, fontsize);
	}

}

// Stand-in for the cocos2d-android engine (no registry serves it): a text label. It keeps its text
// and records where it is drawn instead of rendering the font.
package org.cocos2d.nodes;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private String string_;

	/**
	 * The font name and size are ignored, leaving a 0 by 0 label, whereas cocos2d sizes a label to
	 * its rendered text.
	 */
	protected CCLabel(CharSequence string, String fontname, float fontsize) {
		this(string, CGSize.make(0, 0));
	}

	private CCLabel(CharSequence string, CGSize dimensions) {
		super("label", dimensions);
		string_ = string.toString();
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname,
			float fontsize) {
		return new CCLabel(string, dimensions);
	}

	public void setString(CharSequence string) {
		string_ = string.toString();
	}

	@Override
	public void draw(GL10 gl) {
		if (string_.length() > 0)
			recordDrawn("\"" + string_ + "\"");
	}
}

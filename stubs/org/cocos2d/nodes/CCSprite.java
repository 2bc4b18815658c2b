// Stand-in for the cocos2d-android engine (no registry serves it): a sprite from an asset image or
// a sprite-sheet frame. It keeps the image's size, colour and opacity and records where it is
// drawn instead of drawing pixels.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	private final String name_;
	private ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
	private int opacity_ = 255;
	private boolean opacityModifyRGB_;

	protected CCSprite(String name, CGSize size) {
		name_ = name;
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		setContentSize(size);
	}

	/** An image file from the assets; its size is read from the PNG header. */
	public static CCSprite sprite(String fileName) {
		try (InputStream in = CCDirector.sharedDirector().context.getAssets().open(fileName)) {
			DataInputStream data = new DataInputStream(in);
			// Bytes 16 to 23 of a PNG hold the width and height of its IHDR chunk, so any other
			// image format gives wrong sizes, while cocos2d decodes the image itself.
			data.skipBytes(16);
			return new CCSprite(fileName, CGSize.make(data.readInt(), data.readInt()));
		} catch (IOException e) {
			throw new IllegalArgumentException("image not found: " + fileName, e);
		}
	}

	/** A frame of a sprite sheet loaded into CCSpriteFrameCache. */
	public static CCSprite sprite(String frameName, boolean isFrame) {
		if (!isFrame)
			return sprite(frameName);
		return new CCSprite(frameName, CCSpriteFrameCache.sharedSpriteFrameCache().frameSize(frameName));
	}

	@Override
	public void draw(GL10 gl) {
		recordDrawn(name_);
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}

	public ccColor3B getColor() {
		return color_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setOpacityModifyRGB(boolean modify) {
		opacityModifyRGB_ = modify;
	}

	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB_;
	}
}

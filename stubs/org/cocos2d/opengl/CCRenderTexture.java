// Stand-in for the cocos2d-android engine (no registry serves it): an off-screen texture node,
// which holds no pixels here (no renderer).
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCRenderTexture extends CCNode {
	public static CCRenderTexture renderTexture(int width, int height) {
		CCRenderTexture texture = new CCRenderTexture();
		texture.setContentSize(CGSize.make(width, height));
		return texture;
	}

	public void clear(float r, float g, float b, float a) {
	}

	public void begin() {
	}

	public void end() {
	}
}

// Stand-in for the cocos2d-android engine (no registry serves it): reads sprite-sheet plists from
// the assets (cocos2d's format: a "frames" dict of name -> "frame" {{x,y},{w,h}}) and keeps each
// frame's size.
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache _sharedCache;
	private final HashMap<String, CGSize> frames = new HashMap<String, CGSize>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (_sharedCache == null)
			_sharedCache = new CCSpriteFrameCache();
		return _sharedCache;
	}

	public void addSpriteFrames(String plist) {
		try (InputStream in = CCDirector.sharedDirector().context.getAssets().open(plist)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String[] dictNames = new String[8];
			int depth = 0;
			String key = null;
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.END_TAG && parser.getName().equals("dict")) {
					depth--;
				} else if (ev == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tag.equals("dict")) {
						dictNames[++depth] = key;
						key = null;
					} else if (tag.equals("key")) {
						key = parser.nextText();
					} else if (tag.equals("string")) {
						String value = parser.nextText();
						// Only a frame's "frame" string is read, so sheets that give the rectangle
						// under other keys load no frames, whereas cocos2d reads those formats
						// too.
						if (depth == 3 && "frames".equals(dictNames[2]) && "frame".equals(key)) {
							String[] n = value.replaceAll("[{} ]", "").split(",");
							frames.put(dictNames[3], CGSize.make(Float.parseFloat(n[2]), Float.parseFloat(n[3])));
						} else if (depth == 2 && "metadata".equals(dictNames[2]) && "textureFileName".equals(key)) {
							// The texture is only opened and closed so that a missing file fails;
							// no image is loaded, unlike cocos2d.
							CCDirector.sharedDirector().context.getAssets().open(value).close();
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot load sprite sheet: " + plist, e);
		}
	}

	CGSize frameSize(String name) {
		CGSize size = frames.get(name);
		if (size == null)
			throw new IllegalArgumentException("sprite frame not found: " + name);
		return size;
	}
}

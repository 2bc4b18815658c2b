// Stand-in for the cocos2d-android engine (no registry serves it): a float buffer over a direct byte buffer.
package org.cocos2d.utils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class FastFloatBuffer {
	public ByteBuffer bytes;
	private FloatBuffer floats;

	public static FastFloatBuffer createBuffer(ByteBuffer buffer) {
		FastFloatBuffer b = new FastFloatBuffer();
		b.bytes = buffer;
		b.floats = buffer.asFloatBuffer();
		return b;
	}

	public int capacity() {
		return floats.capacity();
	}

	public void rewind() {
		floats.rewind();
		bytes.rewind();
	}

	public void put(float f) {
		floats.put(f);
	}

	public void position(int p) {
		floats.position(p);
		bytes.position(p * 4);
	}
}

// Stand-in for the cocos2d-android engine (no registry serves it): holds the shared object pools.
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.pool.OneClassPool;

public class PoolHolder {
	private static final PoolHolder instance = new PoolHolder();

	private final OneClassPool<CGPoint> pointPool = new OneClassPool<CGPoint>() {
		protected CGPoint allocate() {
			return new CGPoint();
		}
	};

	public static PoolHolder getInstance() {
		return instance;
	}

	public OneClassPool<CGPoint> getCGPointPool() {
		return pointPool;
	}
}

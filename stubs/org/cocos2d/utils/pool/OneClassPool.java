// Stand-in for the cocos2d-android engine (no registry serves it): a pool of reusable objects.
package org.cocos2d.utils.pool;

import java.util.ArrayList;

public abstract class OneClassPool<T> {
	private final ArrayList<T> free = new ArrayList<T>();

	protected abstract T allocate();

	/**
	 * This pool has no free(), so get() always allocates, unlike cocos2d's pool, which takes
	 * objects back.
	 */
	public T get() {
		return free.isEmpty() ? allocate() : free.remove(free.size() - 1);
	}
}

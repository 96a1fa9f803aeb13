/*
 * A keyed cache over a HashMap. Adding under an existing key replaces the old entry, and looking
 * up an absent key returns null.
 */
package com.bralavio.healthbank.common.widget;

import java.util.HashMap;

public class MapCache<T> {
	private HashMap<Object, T> mapCache = new HashMap<Object, T>();

	public void addCahce(Object cacheKey, T cacheObj) {
		mapCache.put(cacheKey, cacheObj);
	}

	public T getCache(Object cacheKey) {
		return mapCache.get(cacheKey);
	}

	public void removeAllcache() {
		mapCache.clear();
	}
}

/*
 * Keeps two HashMaps, filled together by put. If a second key is put with the same value,
 * getbyValue returns the later key, while the first key still finds the value.
 */
package com.bralavio.healthbank.newlife.global;

import java.util.HashMap;
import java.util.Map;

/**
 * 双向映射：可由键查值，也可由值查键
 */
public class DuplexMap<K, V> {
	private Map<K, V> keyToValue = new HashMap<K, V>();
	private Map<V, K> valueToKey = new HashMap<V, K>();

	public void put(K key, V value) {
		keyToValue.put(key, value);
		valueToKey.put(value, key);
	}

	public V getByKey(K key) {
		return keyToValue.get(key);
	}

	public K getbyValue(V value) {
		return valueToKey.get(value);
	}
}

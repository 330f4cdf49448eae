/*
 * Keeps each value behind a soft reference in a private map, so the collector may reclaim values
 * under memory pressure. The overridden methods work only on softValues, and the inherited HashMap
 * storage is never filled. Before most reads, clearMap drains the reference queue and removes
 * entries whose values were collected.
 */
package com.syranix.YOWiFi_browser.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap<K, V> extends HashMap<K, V> {

	private HashMap<K, SoftValue<K, V>> softValues;
	private ReferenceQueue<V> queue;

	public SoftReferenceMap() {
		this.softValues = new HashMap<K, SoftValue<K, V>>();
		this.queue = new ReferenceQueue<V>();
	}

	public boolean containsKey(Object key) {
		clearMap();
		return softValues.containsKey(key);
	}
	
	public V get(Object key) {
		clearMap();
		SoftValue<K, V> result = softValues.get(key);
		if (result != null) {
			// May be null even after containsKey returned true, since the value can be collected
			// between the two calls.
			return result.get();
		}
		return null;
	}

	public V put(K key, V value) {
		SoftValue<K, V> softReference = new SoftValue<K, V>(key, value, queue);
		softValues.put(key, softReference);
		// Always returns null, never the value it replaced.
		return null;
	}

	public V remove(Object key) {
		clearMap();
		SoftValue<K, V> result = softValues.remove(key);
		return result != null ? result.get() : null;
	}

	public int size() {
		clearMap();
		return softValues.size();
	}

	public void clear() {
		softValues.clear();
	}

	/**
	 * Runs before containsKey, get, remove and size, so stale entries vanish lazily rather than as
	 * soon as they are collected.
	 */
	private void clearMap() {
		SoftValue<K, V> sv = (SoftValue<K, V>) queue.poll();
		while (sv != null) {
			// A key stored again since then holds a new value, which stays.
			if (softValues.get(sv.key) == sv) {
				softValues.remove(sv.key);
			}
			sv = (SoftValue<K, V>) queue.poll();
		}
	}
	
	
	private class SoftValue<K, V> extends SoftReference<V> {
		private K key;

		public SoftValue(K k, V v, ReferenceQueue<? super V> q) {
			super(v, q);
			key = k;
		}
	}
	
}

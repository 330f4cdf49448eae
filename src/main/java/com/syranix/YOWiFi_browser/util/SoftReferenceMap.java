package com.syranix.YOWiFi_browser.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap<K, V> extends HashMap<K, V> {

	private HashMap<K, SoftValue<K, V>> temp;
	private ReferenceQueue<V> queue;

	public SoftReferenceMap() {
		this.temp = new HashMap<K, SoftValue<K, V>>();
		this.queue = new ReferenceQueue<V>();
	}

	public boolean containsKey(Object key) {
		clearMap();
		return temp.containsKey(key);
	}
	
	public V get(Object key) {
		clearMap();
		SoftValue<K, V> result = temp.get(key);
		if (result != null) {
			return result.get();
		}
		return null;
	}

	public V put(K key, V value) {
		SoftValue<K, V> softReference = new SoftValue<K, V>(key, value, queue);
		temp.put(key, softReference);
		return null;
	}

	public V remove(Object key) {
		clearMap();
		SoftValue<K, V> result = temp.remove(key);
		return result != null ? result.get() : null;
	}

	public int size() {
		clearMap();
		return temp.size();
	}

	public void clear() {
		temp.clear();
	}

	private void clearMap() {
		SoftValue<K, V> sv = (SoftValue<K, V>) queue.poll();
		while (sv != null) {
			// A key stored again since then holds a new value, which stays.
			if (temp.get(sv.key) == sv) {
				temp.remove(sv.key);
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

// Stand-in for the Youmi offer-wall SDK class AppRecordStore.
package net.youmi.android.service.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Records are kept in memory, keyed by their package key.
 */
public class AppRecordStore {

	private static AppRecordStore instance;

	private final Map<String, AppRecord> records = new HashMap<String, AppRecord>();

	public static synchronized AppRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new AppRecordStore();
		}
		return instance;
	}

	public synchronized AppRecord find(String packageKey) {
		return records.get(packageKey);
	}

	public synchronized void insert(AppRecord record) {
		records.put(record.getPackageKey(), record);
	}

	/**
	 * Replaces the record with the same package key and answers the number of records replaced.
	 */
	public synchronized int update(AppRecord record) {
		if (!records.containsKey(record.getPackageKey())) {
			return 0;
		}
		records.put(record.getPackageKey(), record);
		return 1;
	}
}

/*
 * Singleton cache of bitmaps decoded from raw resources, keyed by resource id. Each bitmap is held
 * through a soft reference, so the garbage collector may reclaim it under memory pressure. On a
 * miss, getBitmap decodes the bitmap again and caches it again, and a reference queue lets stale
 * map entries be dropped.
 */
package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {

	private static BitmapCache instance;

	private Hashtable<Integer, SoftBitmapRef> cache;
	private ReferenceQueue<Bitmap> referenceQueue;

	private BitmapCache() {
		cache = new Hashtable<Integer, SoftBitmapRef>();
		referenceQueue = new ReferenceQueue<Bitmap>();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Purging first removes entries whose bitmaps were already collected, before the new reference
	 * is added.
	 */
	private void cacheBitmap(Bitmap bitmap, Integer rid) {
		purgeCollected();
		SoftBitmapRef ref = new SoftBitmapRef(bitmap, referenceQueue, rid);
		cache.put(rid, ref);
	}

	public Bitmap getBitmap(int rid, Context context) {
		Bitmap bitmap = null;

		if (cache.containsKey(rid)) {
			SoftBitmapRef ref = cache.get(rid);
			bitmap = ref.get();
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(rid));
			cacheBitmap(bitmap, rid);
		}
		return bitmap;
	}

	private void purgeCollected() {
		SoftBitmapRef ref = null;
		while ((ref = (SoftBitmapRef) referenceQueue.poll()) != null) {
			cache.remove(ref.key);
		}
	}

	public void clear() {
		purgeCollected();
		cache.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Remembers its map key so that a collected reference pulled off the queue can find and remove
	 * its own entry.
	 */
	private class SoftBitmapRef extends SoftReference<Bitmap> {
		private Integer key;

		public SoftBitmapRef(Bitmap bitmap, ReferenceQueue<Bitmap> q, int id) {
			super(bitmap, q);
			key = id;
		}
	}
}

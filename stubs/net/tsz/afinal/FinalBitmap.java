// Stands in for net.tsz.afinal.FinalBitmap (afinal image loader, not served): own code written from its
// callers, keeping the short names they call. It loads an image from a URL or a local file into a view on
// background threads, keeps the decoded bitmaps in a memory cache, and shows the loading / failed images.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.b.a.e;
import net.tsz.afinal.b.b.a_2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {
	private static FinalBitmap instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		}
	});
	/** The uri each view waits for; a view reused for another uri drops the older result. */
	private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private final Object pauseLock = new Object();
	private boolean paused;

	private LruCache<String, Bitmap> memoryCache;
	private boolean memoryCacheEnabled = true;
	private int maxHeight;
	private int maxWidth;
	private int loadingImageId;
	private int failedImageId;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
		a(0.25f);
	}

	/** The one loader of the app (create). */
	public static synchronized FinalBitmap a(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	/** Memory cache size as a share (0..1) of the heap the app may use; empties the cache. */
	public FinalBitmap a(float memoryPercent) {
		int size = (int) (Runtime.getRuntime().maxMemory() * memoryPercent);
		memoryCache = new LruCache<String, Bitmap>(Math.max(size, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		return this;
	}

	/** Largest height a bitmap is decoded at; 0 for no limit. */
	public FinalBitmap c(int maxHeight) {
		this.maxHeight = maxHeight;
		return this;
	}

	/** Largest width a bitmap is decoded at; 0 for no limit. */
	public FinalBitmap d(int maxWidth) {
		this.maxWidth = maxWidth;
		return this;
	}

	/** Whether decoded bitmaps are kept in the memory cache. */
	public FinalBitmap a(boolean memoryCacheEnabled) {
		this.memoryCacheEnabled = memoryCacheEnabled;
		return this;
	}

	/** Drawable shown while an image loads, when the display call gives none. */
	public FinalBitmap a(int loadingImageId) {
		this.loadingImageId = loadingImageId;
		return this;
	}

	/** Drawable shown when an image fails to load, when the display call gives none. */
	public FinalBitmap b(int failedImageId) {
		this.failedImageId = failedImageId;
		return this;
	}

	/** Empties the memory cache (clearCache). */
	public void c() {
		memoryCache.evictAll();
	}

	/** Lets paused loads go on. */
	public void onResume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	/** Holds loads that have not started until onResume. */
	public void onPause() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	/** Called on the main thread. */
	public void display(final View view, final String uri, Bitmap loadingBitmap, Bitmap failedBitmap) {
		display(view, uri, loadingBitmap, failedBitmap, null);
	}

	/** Called on the main thread: the view keeps what it shows until the displayer shows (or keeps) the loaded bitmap, faded in, or the failed image. */
	public void display(View view, String uri, a_2 displayer) {
		display(view, uri, null, null, displayer);
	}

	private void display(final View view, final String uri, Bitmap loadingBitmap, Bitmap failedBitmap, final a_2 displayer) {
		if (view == null) {
			return;
		}
		final Bitmap failed = failedBitmap != null ? failedBitmap : decodeResource(failedImageId);
		if (uri == null || uri.length() == 0) {
			pending.remove(view);
			show(view, null, failed, displayer);
			return;
		}
		// Memory only: unlike afinal, which also keeps loaded images in a disk cache, a miss here
		// always reads the uri again from the network or the file.
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
		if (cached != null) {
			pending.remove(view);
			show(view, cached, failed, displayer);
			return;
		}
		pending.put(view, uri);
		if (displayer == null) {
			setBitmap(view, loadingBitmap != null ? loadingBitmap : decodeResource(loadingImageId));
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				waitWhilePaused();
				final Bitmap bitmap = load(uri);
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(uri, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						show(view, bitmap, failed, displayer);
					}
				});
			}
		});
	}

	private void waitWhilePaused() {
		synchronized (pauseLock) {
			while (paused) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	private void show(View view, Bitmap bitmap, Bitmap failed, a_2 displayer) {
		if (displayer == null) {
			setBitmap(view, bitmap != null ? bitmap : failed);
		} else if (bitmap != null) {
			displayer.a(view, bitmap, new e(0, e.ANIMATION_FADE_IN));
		} else {
			displayer.a(view, failed);
		}
	}

	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private Bitmap decodeResource(int resId) {
		return resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Reads the image at an http(s) URL or a file path (file:// or plain) and decodes it within the max size. */
	private Bitmap load(String uri) {
		try {
			byte[] data;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					data = readAll(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
			} else {
				data = readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
					|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

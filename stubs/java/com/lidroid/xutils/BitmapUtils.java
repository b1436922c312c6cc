// Stands in for xUtils 2's BitmapUtils: loads an image from a file path or an http(s) URL into a view, off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapSize;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The uri each view is waiting for: a later display call on a recycled view wins. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private BitmapSize bitmapMaxSize;
	private int threadPoolSize = 3;
	private ExecutorService executor;

	/** diskCachePath is where the library kept downloaded images; here each display loads the image again. */
	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
	}

	/** Shown in the view while the image loads. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Shown in the view (or handed to the callback) when the image can't be loaded. */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** The app passes false: images are decoded within the max size. */
	public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/** Images larger than this are decoded at a power-of-two fraction of their size. */
	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
		bitmapMaxSize = maxSize;
		return this;
	}

	/** Takes effect if called before the first display. */
	public BitmapUtils configThreadPoolSize(int size) {
		if (executor == null && size > 0) {
			threadPoolSize = size;
		}
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** With a callback, the callback shows the result; without, the container (an ImageView) gets the image. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = new BitmapDisplayConfig(loadingImage, loadFailedImage, bitmapConfig, bitmapMaxSize);
		pending.put(container, uri);
		if (config.getLoadingImage() != 0) {
			show(container, context.getDrawable(config.getLoadingImage()));
		}
		executor().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, config);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!pending.containsKey(container) || !TextUtils.equals(uri, pending.get(container))) {
							return;
						}
						pending.remove(container);
						if (bitmap != null) {
							if (callBack != null) {
								callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
							} else {
								((ImageView) container).setImageBitmap(bitmap);
							}
							return;
						}
						Drawable failed = config.getLoadFailedImage() == 0 ? null
								: context.getDrawable(config.getLoadFailedImage());
						if (callBack != null) {
							callBack.onLoadFailed(container, uri, failed);
						} else if (failed != null) {
							show(container, failed);
						}
					}
				});
			}
		});
	}

	private static void show(View container, Drawable drawable) {
		((ImageView) container).setImageDrawable(drawable);
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "xutils-bitmap");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}

	private static Bitmap load(String uri, BitmapDisplayConfig config) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		try {
			InputStream in;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				if (conn.getResponseCode() >= 300) {
					throw new IOException(conn.getResponseCode() + " " + uri);
				}
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					bytes.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config.getBitmapConfig();
			BitmapSize max = config.getBitmapMaxSize();
			if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sample = 1;
				while (options.outWidth / sample > max.getWidth() || options.outHeight / sample > max.getHeight()) {
					sample *= 2;
				}
				options.inSampleSize = sample;
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Log.w(TAG, "can't load " + uri + ": " + e);
			return null;
		}
	}
}

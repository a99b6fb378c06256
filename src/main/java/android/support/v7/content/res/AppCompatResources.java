package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Loads color state lists and drawables, and caches inflated color state lists per Context on API
 * levels below 23.
 */
public final class AppCompatResources {
	private static final ThreadLocal<TypedValue> typedValueCache;
	/**
	 * Weak keys let a Context be collected once nothing else holds it; each SparseArray is keyed
	 * by resource id.
	 */
	private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCaches;
	/**
	 * Guards colorStateListCaches and the SparseArrays inside it, which are not thread-safe.
	 */
	private static final Object cacheLock;

	static {
		typedValueCache = new ThreadLocal<>();
		colorStateListCaches = new WeakHashMap<>(0);
		cacheLock = new Object();
	}

	public static ColorStateList getColorStateList(Context context, int resId) {
		ColorStateList localColorStateList = null;
		// From API 23 the framework resolves themed color state lists itself, so the cache is
		// bypassed.
		if (Build.VERSION.SDK_INT >= 23) {
			localColorStateList = context.getColorStateList(resId);
		} else {
			localColorStateList = getCachedColorStateList(context, resId);
			if (localColorStateList == null) {
				localColorStateList = inflateColorStateList(context, resId);
				if (localColorStateList != null) {
					addColorStateListToCache(context, resId, localColorStateList);
				} else {
					localColorStateList = ContextCompat.getColorStateList(context, resId);
				}
			}
		}
		return localColorStateList;
	}

	private static TypedValue getTypedValue() {
		// One TypedValue per thread avoids an allocation on each lookup without sharing it between
		// threads.
		TypedValue localTypedValue = typedValueCache.get();
		if (localTypedValue == null) {
			localTypedValue = new TypedValue();
			typedValueCache.set(localTypedValue);
		}
		return localTypedValue;
	}

	private static void addColorStateListToCache(Context context, int resId,
			ColorStateList colorStateList) {
		synchronized (cacheLock) {
			SparseArray<ColorStateListCacheEntry> localSparseArray = colorStateListCaches.get(context);
			if (localSparseArray == null) {
				localSparseArray = new SparseArray<>();
				colorStateListCaches.put(context, localSparseArray);
			}
			localSparseArray.append(resId, new ColorStateListCacheEntry(colorStateList,
					context.getResources().getConfiguration()));
		}
	}

	public static Drawable getDrawable(Context context, int resId) {
		return AppCompatDrawableManager.get().getDrawable(context, resId);
	}

	private static ColorStateList inflateColorStateList(Context context, int resId) {
		ColorStateList localColorStateList = null;
		// A plain color value is not XML, so it is left to the framework and null is returned.
		if (!isColorResource(context, resId)) {
			Resources localResources = context.getResources();
			XmlResourceParser localXmlResourceParser = localResources.getXml(resId);
			try {
				localColorStateList = AppCompatColorStateListInflater.createFromXml(localResources,
						localXmlResourceParser, context.getTheme());
			} catch (Exception localException) {
				Log.e("AppCompatResources",
						"Failed to inflate ColorStateList, leaving it to the framework",
						localException);
			} finally {
				localXmlResourceParser.close();
			}
		}
		return localColorStateList;
	}

	private static ColorStateList getCachedColorStateList(Context context, int resId) {
		synchronized (cacheLock) {
			ColorStateList cachedColorStateList = null;
			SparseArray<ColorStateListCacheEntry> localSparseArray = colorStateListCaches.get(context);
			if ((localSparseArray != null) && (localSparseArray.size() > 0)) {
				ColorStateListCacheEntry localColorStateListCacheEntry = localSparseArray.get(resId);
				if (localColorStateListCacheEntry != null) {
					Configuration localConfiguration = context.getResources()
							.getConfiguration();
					// An entry made under a different configuration is stale; it is dropped so the
					// caller inflates a fresh one.
					if (localColorStateListCacheEntry.configuration.equals(localConfiguration)) {
						cachedColorStateList = localColorStateListCacheEntry.colorStateList;
					} else {
						localSparseArray.remove(resId);
					}
				}
			}
			return cachedColorStateList;
		}
	}

	private static boolean isColorResource(Context context, int resId) {
		Resources localResources = context.getResources();
		TypedValue localTypedValue = getTypedValue();
		localResources.getValue(resId, localTypedValue, true);
		return (localTypedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT)
				&& (localTypedValue.type <= TypedValue.TYPE_LAST_COLOR_INT);
	}

	private static class ColorStateListCacheEntry {
		final ColorStateList colorStateList;
		final Configuration configuration;

		ColorStateListCacheEntry(ColorStateList paramColorStateList,
				Configuration paramConfiguration) {
			this.colorStateList = paramColorStateList;
			this.configuration = paramConfiguration;
		}
	}
}

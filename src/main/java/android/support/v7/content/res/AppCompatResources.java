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

	public static ColorStateList getColorStateList(Context paramContext, int paramInt) {
		ColorStateList localColorStateList = null;
		// From API 23 the framework resolves themed color state lists itself, so the cache is
		// bypassed.
		if (Build.VERSION.SDK_INT >= 23) {
			localColorStateList = paramContext.getColorStateList(paramInt);
		} else {
			localColorStateList = getCachedColorStateList(paramContext, paramInt);
			if (localColorStateList == null) {
				localColorStateList = inflateColorStateList(paramContext, paramInt);
				if (localColorStateList != null) {
					addColorStateListToCache(paramContext, paramInt, localColorStateList);
				} else {
					localColorStateList = ContextCompat.getColorStateList(paramContext,
							paramInt);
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

	private static void addColorStateListToCache(Context paramContext, int paramInt,
			ColorStateList paramColorStateList) {
		synchronized (cacheLock) {
			SparseArray localSparseArray = (SparseArray) colorStateListCaches.get(paramContext);
			if (localSparseArray == null) {
				localSparseArray = new SparseArray();
				colorStateListCaches.put(paramContext, localSparseArray);
			}
			localSparseArray.append(paramInt, new ColorStateListCacheEntry(paramColorStateList,
					paramContext.getResources().getConfiguration()));
			return;
		}
	}

	public static Drawable getDrawable(Context paramContext, int paramInt) {
		return AppCompatDrawableManager.get().getDrawable(paramContext, paramInt);
	}

	private static ColorStateList inflateColorStateList(Context paramContext, int paramInt) {
		ColorStateList localColorStateList = null;
		// A plain color value is not XML, so it is left to the framework and null is returned.
		if (isColorResource(paramContext, paramInt) == true) {
		} else {
			Resources localResources = paramContext.getResources();
			XmlResourceParser localXmlResourceParser = localResources.getXml(paramInt);
			try {
				localColorStateList = AppCompatColorStateListInflater.createFromXml(localResources,
						localXmlResourceParser, paramContext.getTheme());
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

	private static ColorStateList getCachedColorStateList(Context paramContext, int paramInt) {
		synchronized (cacheLock) {
			Object localObject1 = null;
			SparseArray localSparseArray = (SparseArray) colorStateListCaches.get(paramContext);
			if ((localSparseArray != null) && (localSparseArray.size() > 0)) {
				ColorStateListCacheEntry localColorStateListCacheEntry = (ColorStateListCacheEntry) localSparseArray
						.get(paramInt);
				if (localColorStateListCacheEntry != null) {
					Configuration localConfiguration = paramContext.getResources()
							.getConfiguration();
					// An entry made under a different configuration is stale; it is dropped so the
					// caller inflates a fresh one.
					if (localColorStateListCacheEntry.configuration.equals(localConfiguration)) {
						localObject1 = localColorStateListCacheEntry.colorStateList;
					} else {
						localSparseArray.remove(paramInt);
					}
				}
			}
			return (ColorStateList) localObject1;
		}
	}

	private static boolean isColorResource(Context paramContext, int paramInt) {
		Resources localResources = paramContext.getResources();
		TypedValue localTypedValue = getTypedValue();
		localResources.getValue(paramInt, localTypedValue, true);
		// Types 28 to 31 are the TypedValue color integer types (ARGB8, RGB8, ARGB4, RGB4).
		return (localTypedValue.type >= 28) && (localTypedValue.type <= 31);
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

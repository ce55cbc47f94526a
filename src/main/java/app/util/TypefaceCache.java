/*
 * A process-wide map from a string key to a weakly held Typeface, shared by all callers.
 */
package app.util;

import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;

public class TypefaceCache {
    public static final SimpleArrayMap<String, WeakReference<Typeface>> typefaceCache =
            new SimpleArrayMap<>();
}

/*
 * Maps profile drawable names to resource ids in the app's package, caching results in a static
 * map shared by all instances, and maps ids back to entry names.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.content.res.Resources;

import com.galsario.remote.pad.business.R;

import java.util.HashMap;

/**
 * Helper class to convert drawable string name to its integer id
 */
public class DrawableResolver {

	private static final HashMap<String, Integer> CACHE = new HashMap<String, Integer>();

	private String packageName;
	private Resources resources;

	public DrawableResolver(Context context) {
		packageName = context.getPackageName();
		resources = context.getResources();
	}

	public int getDrawableId(String drawableName) {
		if (drawableName == null) {
			return 0;
		}

        Integer id = CACHE.get(drawableName);

        if (id != null) {
            return id;
        }

		// Lowercased before stripping ".png", so "Btn_A.PNG" resolves "btn_a"; the cache keeps the
		// original string as its key.
		String resourceName = drawableName.toLowerCase().replace(".png", "");
		id = resources.getIdentifier(resourceName, "drawable", packageName);
        // A miss (id 0) is cached too, so that name is not looked up again.
        CACHE.put(drawableName, id);

		return id;
	}

	public int getEmptyIconId() {
		return R.drawable.csg_icon_empty;
	}

    public String getResourceName(int id) {
        if (0 == id) {
            return null;
        }
        return resources.getResourceEntryName(id);
    }

    public Resources getResources() {
        return resources;
    }
}

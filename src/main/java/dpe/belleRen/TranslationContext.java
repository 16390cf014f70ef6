/*
 * Process-wide singleton that turns string resource names into text through the app's Resources
 * and caches each lookup. init must run before getInstance or any lookup, because res and
 * packageName are static and only the first init sets them. changeLanguage swaps the Resources and
 * empties the cache.
 */
package dpe.belleRen;

import android.content.Context;
import android.content.res.Resources;

import dpe.belleRen.bean.HandlingException;

import java.util.HashMap;

public class TranslationContext {
	private static TranslationContext mInstance = null;
	private HashMap<String, String> strings = null;
	private static Resources res;
	private static String packageName = null;

	private TranslationContext() {
		strings = new HashMap<String, String>(4);
	}

	public static TranslationContext init(Context actContext) {
		if(mInstance == null) {
			mInstance = new TranslationContext();
			res = actContext.getResources();
			packageName = actContext.getPackageName();
		}
		return mInstance;
	}

	public static TranslationContext getInstance() {
		return mInstance;
	}

	public String getTranslation(int resID) {
		return res.getString(resID);
	}

	public final String getTranslation(String name) {
		return getTranslated(name);
	}

	/**
	 * A name with no matching resource is returned unchanged and cached. When an id exists but its
	 * string is missing, the name is also used, and the failure is reported unless the name parses
	 * as an integer.
	 */
	public String getTranslated(String kurzWort) {
		if (kurzWort == null || kurzWort.isEmpty()) {
			return null;
		}
		String wort = strings.get(kurzWort);
		if (wort == null) {
			int id = res.getIdentifier(kurzWort, "string", packageName);
			if (id > 0) {
				try {
					wort = res.getString(id);
				} catch(Resources.NotFoundException e) {
					try {
						Integer.parseInt(kurzWort);
					} catch (NumberFormatException e1) {
						new HandlingException(e1).transferException("TRANSL", "Unexpected Translation NotFoundException: " + kurzWort);
					}
					wort = kurzWort;
				}
			} else {
				wort = kurzWort;
			}
			strings.put(kurzWort, wort);
		}
		return wort;
	}

	public void changeLanguage(Resources resources) {
		if (strings != null) {
			// Without clearing, text cached in the old language would keep being returned.
			strings.clear();
		}
		res = resources;
	}
}

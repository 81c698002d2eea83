/*
 * Applies a language code to the app's resources and default locale. The setFromPreference
 * overloads fill in defaults and read the code from shared preferences, then call set to parse it.
 * The locale in effect when the class loads is kept so an empty code can restore it.
 */
package im.delight.android.languages;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class a_2 {

	protected static Locale initialLocale;

	static {
		initialLocale = Locale.getDefault();
	}

	public static void setFromPreference(ContextWrapper contextWrapper, String languagePrefKey) {
		setFromPreference(contextWrapper, languagePrefKey, false);
	}

	public static void setFromPreference(ContextWrapper contextWrapper, String languagePrefKey, boolean ignoreSystemAndDevice) {
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextWrapper);
		setFromPreference(contextWrapper, languagePrefKey, ignoreSystemAndDevice, sharedPreferences);
	}

	public static void setFromPreference(ContextWrapper contextWrapper, String languagePrefKey, boolean ignoreSystemAndDevice, SharedPreferences sharedPreferences) {
		final String lang = sharedPreferences.getString(languagePrefKey, "");
		set(contextWrapper, lang, ignoreSystemAndDevice);
	}

	public static void set(ContextWrapper contextWrapper, String lang, boolean ignoreSystemAndDevice) {
		// An empty code means the system language: with ignoreSystemAndDevice false nothing
		// changes, with true the initial locale is applied.
		final boolean isDefaultSystemLanguage = lang.equals("");

		try {
			if (!isDefaultSystemLanguage || ignoreSystemAndDevice) {
				Locale locale;

				if (lang.equals("")) {
					locale = a_2.initialLocale;
				}
				else if (!lang.contains("-r") && !lang.contains("-")) {
					locale = new Locale(lang);
				}
				else {
					// splits "en-rUS" or "en-US" into language and country
					final String[] tmp = lang.split("\\-(r)?");
					locale = new Locale(tmp[0], tmp[1]);
				}

				if (locale != null) {
					final Resources res = contextWrapper.getBaseContext().getResources();
					final Configuration config = res.getConfiguration();

					config.locale = locale;

					// Updating both the resource configuration and the JVM default keeps
					// Locale.getDefault consistent with the resources.
					res.updateConfiguration(config, res.getDisplayMetrics());

					Locale.setDefault(locale);
				}
			}
		}
		catch (final Exception e) {
			// the locale could not be applied; keep the current one
		}
	}

}

package im.delight.android.languages;

/**
 * The languages that LanguagePreference offers: a() their names, b() their codes, in the same order.
 * The Spanish name is the text of the "spanish" string resource. The first, code "", is LanguagePreference's
 * default value: the language the app started with (a_2).
 */
public class b {

	public static String[] a() {
		return new String[] { "Default", "Español", "English" };
	}

	public static String[] b() {
		return new String[] { "", "es", "en" };
	}

}

/*
 * Returns new arrays on each call, so callers may change them. Index i of getNames always names
 * the code at index i of getCodes.
 */
package im.delight.android.languages;

/**
 * The languages that LanguagePreference offers: their names and their codes, in the same order.
 * The Spanish name is the text of the "spanish" string resource. The first, code "", is LanguagePreference's
 * default value: the language the app started with (a_2).
 */
public class LanguageList {

	public static String[] getNames() {
		return new String[] { "Default", "Español", "English" };
	}

	public static String[] getCodes() {
		return new String[] { "", "es", "en" };
	}

}

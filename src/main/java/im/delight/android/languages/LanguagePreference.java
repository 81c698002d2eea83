/*
 * List preference offering the languages from LanguageList, storing their codes as values, with an
 * empty default.
 */
package im.delight.android.languages;

import android.content.Context;
import android.os.Build;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

public class LanguagePreference extends ListPreference {

	public LanguagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	protected void init() {
		setEntries(LanguageList.getNames());
		setEntryValues(LanguageList.getCodes());
		setDefaultValue("");
		// ListPreference replaces %s with the selected entry's label, so the summary shows the
		// current language.
		setSummary("%s");
	}

	@Override
	public void setValue(final String value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			super.setValue(value);
		}
		else {
			// Before KitKat, a real change is reported through notifyChanged so the summary
			// refreshes; an unchanged value sends no notification.
			final String prevValue = getValue();
			super.setValue(value);
			if (!value.equals(prevValue)) {
				notifyChanged();
			}
		}
	}

}

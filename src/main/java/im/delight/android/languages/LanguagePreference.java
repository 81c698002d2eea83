package im.delight.android.languages;

import android.content.Context;
import android.os.Build;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

public class LanguagePreference extends ListPreference {

	public LanguagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		a();
	}

	protected void a() {
		setEntries(b.a());
		setEntryValues(b.b());
		setDefaultValue("");
		setSummary("%s");
	}

	@Override
	public void setValue(final String value) {
		// Below SDK 19, notifyChanged is called only when the value actually differs, which
		// refreshes the "%s" summary.
		if (Build.VERSION.SDK_INT >= 19) {
			super.setValue(value);
		}
		else {
			final String prevValue = getValue();
			super.setValue(value);
			if (!value.equals(prevValue)) {
				notifyChanged();
			}
		}
	}

}

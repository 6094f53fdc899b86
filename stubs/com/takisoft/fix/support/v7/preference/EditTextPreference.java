// Replacement for the preference-fix library's EditTextPreference (not served by any registry
// here), on AndroidX's, so that the counter settings' XML can name it.
package com.takisoft.fix.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends androidx.preference.EditTextPreference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

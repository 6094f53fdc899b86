// Replacement for the preference-fix library's EditTextPreference (not served by any registry
// here), on AndroidX's: it adds getEditText(), an EditText built from the preference's XML
// attributes, so its input type is the one the XML gives. The dialog stays AndroidX's.
package com.takisoft.fix.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextPreference extends androidx.preference.EditTextPreference {
    private final EditText mEditText;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context, attrs);
    }

    public EditText getEditText() {
        return mEditText;
    }
}

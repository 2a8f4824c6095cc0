// Stand-in for the gbksoft country code picker (not served here): see stubs/README.md. The selected
// country is the device's; only the members All Chat calls.
package com.gbksoft.countrycodepickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryCodePicker extends TextView {
    private final int countryCode;
    private EditText carrierNumberEditText;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String region = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        setText("+" + countryCode);
    }

    public void registerCarrierNumberEditText(EditText editText) {
        carrierNumberEditText = editText;
    }

    /** "+", the selected country's code, then the registered field's digits, if any. */
    public String getFullNumberWithPlus() {
        String number = carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString();
        return "+" + countryCode + number.replaceAll("\\D", "");
    }
}

package com.valronia.common.widget.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts only digits and at most one dot, and refuses input that would push the value above
 * maxValue.
 */
public class NumberInputFilter implements InputFilter {

    private double maxValue = Double.MAX_VALUE;

    Pattern pattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    public NumberInputFilter setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = pattern.matcher(source);
        // Once the text has a dot, another dot is refused. Input ending more than two places after
        // the dot keeps the replaced range as it was. For example, dest "1.23" with dend 4 and the
        // dot at 1 gives 4 - 1 = 3, which is more than 2.
        if (destText.contains(".")) {//如果已经含有小数点且小数位大于2时，则不允许再输入
            if (!matcher.matches()) {
                return "";
            } else {
                if (source.toString().contains(".")) {
                    return "";
                }
                if ((dend - destText.indexOf(".")) > 2) { // 小数点后两位前的可以输入
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A dot cannot be the whole text, and after a lone "0" only a dot may follow, so
                // "05" cannot form.
                if (".".equals(resultText)) {
                    return "";
                }
                if (!".".equals(source.toString()) && "0".equals(destText)) {
                    return "";
                }
            }
        }
        //验证输入金额的大小
        double sumText = Double.parseDouble(resultText);
        // The value checked is the text as the edit would leave it. If it is above maxValue, the
        // edit keeps the replaced range unchanged.
        if (sumText > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}

/*
 * Tests a whole string against a regular expression, compiling the pattern anew on each call.
 */
package com.valronia.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配工具类
 */

public class RegexUtils {
	/* 字符串是否与正则表达式相匹配 */
	public static boolean matches(String regexStr, String source) {
		Pattern pattern = Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(source);
		// matches requires the entire input to match, so the pattern \d+ against "a12" gives
		// false.
		return matcher.matches();
	}
}

/*
 * Static string helpers with no shared state, covering several jobs: formatting counts and file
 * sizes for display, trimming class names, URL encoding, full-width and half-width conversion,
 * pattern checks for phone numbers, e-mail, digits and Chinese text, padding date and time parts,
 * and removing characters outside the XML character ranges. A few methods build on others:
 * encodeIfNeeded and urlEncode use isBlank, padTimeParts uses padLeadingZero, and
 * stripInvalidChars uses containsValidChar and isValidXmlChar.
 */
package com.bralafen.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


	/**
	 * 格式化显示数量
	 */
	public static String formatCount(int count) {
		// Counts above 100 million get the 亿 suffix and counts above 10 000 the 万 suffix, rounded
		// to whole units by %.0f. For example, 123456 gives 12.3456, shown as "12万", while exactly
		// 10000 stays "10000".
		String str = "" + count;
		if (count > 100000000) {
			str = String.format("%.0f亿", count / (float) (10000 * 10000));
		} else if (count > 10000) {
			str = String.format("%.0f万", count / 10000f);
		}
		return str;
	}

	/**
	 * 格式化文件大小
	 */
	public static String formatFileSize(long size) {
		BigDecimal filesize = new BigDecimal(size);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		// Divides by 1 MiB to two decimals, rounding up, and uses MB only when the result exceeds
		// 1; otherwise it recomputes in KB. For example, 1536 bytes gives 0.01 MB, so it falls
		// through to "1.5  KB ", and exactly 1 MiB gives "1024.0  KB ".
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1)
			return (returnValue + "  MB ");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "  KB ");
	}

	/**
	 * 格式化显示大小
	 */
	public static String formatFileLength(File file) {
		// Takes the size from available() on a new stream. A missing file is created empty, and
		// any exception returns "0B". For example, 1536 bytes gives "1.50KB".
		long size = 0;
		String str = "0B";
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				size = fis.available();
				fis.close();
			} else {
				file.createNewFile();
			}
		} catch (Exception e) {
			return str;
		}
		DecimalFormat df = new DecimalFormat("#.00");

		if (size < 1024) {
			str = df.format((double) size) + "B";
		} else if (size < 1048576) {
			str = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			str = df.format((double) size / 1048576) + "MB";
		} else {
			str = df.format((double) size / 1073741824) + "GB";
		}
		return str;
	}

	/**
	 * Joins the UTF-8 lines without line separators, so "a\nb" becomes "ab". An I/O or encoding
	 * error returns null, and the reader and the passed stream are closed after a full read.
	 */
	public static String readStream(InputStream is) {
		String line = "";
		String total = "";
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = rd.readLine()) != null) {
				total += line;
			}
			rd.close();
			is.close();
		} catch (UnsupportedEncodingException e) {
			total = null;
		} catch (IOException e) {
			total = null;
		}
		return total;
	}

	/**
	 * Keeps the text after the last '.' of the runtime class name and cuts it at the first '$', so
	 * com.x.Foo$1 gives "Foo". A null object returns null.
	 */
	public static String getSimpleClassName(Object obj) {
		String className = null;
		if (obj != null) {
			className = obj.getClass().getName();
			if (!TextUtils.isEmpty(className)) {
				int length = className.length();
				className = className.substring(className.lastIndexOf(".") + 1, length);
				if (className.contains("$")) {
					className = className.substring(0, className.indexOf("$"));
				}
			}
		}
		return className;
	}

	/**
	 * If divider does not occur, lastIndexOf gives -1 and the whole class name is returned; there
	 * is no '$' step here.
	 */
	public static String getClassNameAfter(Object obj, String divider) {
		String className = null;
		if (obj != null) {
			className = obj.getClass().getName();
			if (!TextUtils.isEmpty(className)) {
				int length = className.length();
				className = className.substring(className.lastIndexOf(divider) + 1, length);
			}
		}
		return className;
	}

	/**
	 * Encodes only when the default-charset byte count differs from the char count, so "a b" is
	 * returned unencoded. Blank input is returned as it is. defaultValue comes back only when
	 * encoding throws.
	 */
	public static String encodeIfNeeded(String param, String defaultValue) {
		String result = defaultValue;
		if (!isBlank(param) && param.getBytes().length != param.length()) {
			try {
				result = URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			result = param;
		}
		return result;
	}

	/**
	 * Appends split after each piece, then removes one trailing split, so join(",", "a", "b") goes
	 * from "a,b," to "a,b". No strings gives "".
	 */
	public static String join(String split, String... strings) {
		String result = "";
		for (String str : strings) {
			result += str + split;
		}
		if (result.endsWith(split)) {
			result = result.substring(0, result.length() - split.length());
		}
		return result;
	}

	/**
	 * Tests one UTF-16 unit against the XML 1.0 ranges. Surrogate units 0xD800–0xDFFF match none
	 * of them, so characters stored as surrogate pairs count as invalid.
	 */
	private static boolean isValidXmlChar(char c) {
		return (c == 0x9 || c == 0xA || c == 0xD
				|| (c >= 0x20 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF));
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @param s 字符串
	 * @return true 空 否则 非空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 计算某个子串在字符串中出现的次数
	 *
	 * @param str 字符串
	 * @param sub 子串
	 * @return 子串出现的次数
	 */
	public static int countOccurrences(String str, String sub) {
		// Counts non-overlapping matches by cutting off everything through each match, so "aaaa"
		// with "aa" gives 2. An empty sub returns 0 rather than looping.
		int occurancesCount = 0;
		while (sub.length() > 0 && str.contains(sub)) {
			str = str.substring(str.indexOf(sub) + sub.length());
			occurancesCount++;
		}
		return occurancesCount;
	}

	/**
	 * 判断字符串是否是空白字符串
	 *
	 * @param s 字符串
	 * @return true 空白 否则 非空白
	 */
	public static boolean isBlank(String s) {
		// trim only strips chars up to U+0020, so the ideographic space U+3000 is not blank.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 如果字符串为空转为空字符串
	 */
	public static String nullToEmpty(String s) {
		if (s == null) s = "";
		return s;
	}

	/**
	 * 截取字符串, 参数2形如"."
	 *
	 * @param name    字符串
	 * @param divName 截取序列
	 */
	public static String getNameAfterLast(String name, String divName) {
		// Applies the same cut as getSimpleClassName to a plain string, so ("a.b.C$D", ".") gives
		// "C". A null or empty name returns null.
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		int length = name.length();
		name = name.substring(name.lastIndexOf(divName) + 1, length);
		if (name.contains("$")) {
			name = name.substring(0, name.indexOf("$"));
		}
		return name;
	}

	public static String capitalize(String s) {
		if (!isBlank(s)) {
			char c = s.charAt(0);
			// A blank string or one starting with a non-letter is returned unchanged.
			if (Character.isLetter(c) && !Character.isUpperCase(c)) {
				s = String.valueOf(Character.toUpperCase(c)) + s.substring(1);
			}
		}
		return s;
	}

	/**
	 * URLEncode
	 */
	public static String urlEncode(String s) {
		// Uses the same byte-versus-char test as encodeIfNeeded, but rethrows an encoding failure
		// instead of falling back.
		if (isBlank(s)) {
			return s;
		}
		if (s.getBytes().length != s.length()) {
			try {
				s = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return s;
	}

	/**
	 * 全角转半角
	 *
	 * @param src 字符串
	 * @return 半角字符串
	 */
	public static String toHalfWidth(String src) {
		if (!isBlank(src)) {
			char[] c = src.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// U+3000 (12288) becomes a space, and the full-width forms 65281–65374 shift down
				// by 65248 to ASCII, so 'Ａ' (65313) becomes 'A' (65). Other chars are kept.
				if (c[i] == 12288) {
					c[i] = 32;
					continue;
				}
				if (c[i] > 65280 && c[i] < 65375)
					c[i] = (char) (c[i] - 65248);
				else c[i] = (char) c[i];
			}
			return new String(c);
		}
		return src;
	}

	/**
	 * 半角转全角
	 *
	 * @param src 字符串
	 * @return 全角字符串
	 */
	public static String toFullWidth(String src) {
		if (!isBlank(src)) {
			char[] c = src.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// This is the inverse of toHalfWidth: a space becomes 12288, and chars 33–126
				// shift up by 65248.
				if (c[i] == 32) {
					c[i] = 12288;
					continue;
				}
				if (c[i] < 127 && c[i] > 32) {
					c[i] = (char) (c[i] + 65248);
				} else {
					c[i] = (char) c[i];
				}
			}
			return new String(c);
		}
		return src;
	}

	/**
	 * 判断是否为手机号
	 *
	 * @param mobiles 手机号
	 * @return 结果
	 */
	public static Boolean isChinaMobile(String mobiles) {
		Boolean result = false;
		try {
			// Matches exactly 11 digits starting with 1, with a second digit of 3–9, e.g.
			// "13800000000". Null makes matcher throw, which is caught, so the result is false.
			String telRegex = "^(1[3-9][0-9])\\d{8}$";
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(mobiles);
			result = m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否为以1开头的11位数字
	 */
	public static Boolean isElevenDigits(String str) {
		Boolean result = false;
		try {
			// Matches any 11 digits starting with 1, with no check on the second digit; matches()
			// requires the whole string to fit.
			String telRegex = "[1]{1}[0-9]{10}";
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(str);
			result = m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否为字母数字组合
	 *
	 * @param authCode 字符串
	 */
	public static Boolean isAlphanumeric(String authCode) {
		Boolean result = false;
		// Accepts only ASCII letters and digits, at least one; null throws.
		if (authCode.matches("^[A-Za-z0-9]+$")) result = true;
		return result;
	}

	/**
	 * 判断是否为数字
	 *
	 * @param str 字符串
	 * @return 结果
	 */
	public static Boolean isDigits(String str) {
		Boolean result = false;
		if (str.matches("^[0-9]+$")) result = true;
		return result;
	}

	/**
	 * 判断是否为邮箱
	 *
	 * @param email 邮箱
	 * @return 结果
	 */
	public static Boolean isEmail(String email) {
		Boolean result = false;
		String regex = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		// Returns true when either pattern accepts the whole address, so an address only needs to
		// pass the looser of the two.
		if (email.matches(regex)) result = true;
		regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		if (email.matches(regex)) result = true;
		return result;
	}

	/**
	 * 判断字符串是否全部是中文
	 *
	 * @param text 字符串
	 */
	public static Boolean isChineseOnly(String text) {
		boolean flag = true;
		if (!isBlank(text)) {
			for (int i = 0; i < text.length(); i++) {
				String subStr = text.substring(i, i + 1);
				// The range runs from Greek capital Alpha U+0391 to the full-width yen sign
				// U+FFE5, so Greek, kana and full-width symbols also count. Blank input returns
				// true.
				if (!subStr.matches("[Α-￥]")) {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 判断字符串是否包含中文
	 *
	 * @param text 字符串
	 */
	public static Boolean containsChinese(String text) {
		boolean flag = false;
		if (!isBlank(text)) {
			for (int i = 0; i < text.length(); i++) {
				String subStr = text.substring(i, i + 1);
				// Uses the same range as isChineseOnly, but blank input returns false.
				if (subStr.matches("[Α-￥]")) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 分割日期填充格式
	 *
	 * @param timeText 日期
	 */
	public static String padTimeParts(String timeText) {
		// Splits on spaces and pads each '-' or ':' separated field to two chars, so "5:6" gives "
		// 05:06", with the time part preceded by a space. Parts with neither separator are
		// dropped, and blank input or any exception returns null.
		StringBuilder builder;
		String temp = null;
		try {
			if (isBlank(timeText)) return temp;
			builder = new StringBuilder();
			String[] parts = timeText.split(" ");
			if (parts.length > 0) {
				String[] subParts;
				for (String part : parts) {
					if (part.contains("-")) {
						subParts = part.split("-");
						for (int i = 0; i < subParts.length; i++) {
							builder.append(padLeadingZero(subParts[i]));
							if (i < subParts.length - 1) builder.append("-");
						}
					} else if (part.contains(":")) {
						builder.append(" ");
						subParts = part.split(":");
						for (int i = 0; i < subParts.length; i++) {
							builder.append(padLeadingZero(subParts[i]));
							if (i < subParts.length - 1) builder.append(":");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return temp;
		}
		temp = builder.toString();
		return temp;
	}

	/**
	 * 左补0
	 * 例如 格式日期补零
	 */
	public static String padLeadingZero(String num) {
		try {
			// Only strings of length 0 or 1 are padded, so "" gives "0" and "7" gives "07". Null
			// is caught and returned as null.
			if (num.length() <= 1) num = "0" + num;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 显示文件大小
	 *
	 * @param fileLength 文件大小
	 */
	public static String formatKilobyteString(String fileLength) {
		String fileSizeString;
		DecimalFormat df = new DecimalFormat("0.0");
		// Input is in kilobytes: values below 1 are converted back to bytes, so "0.5" gives
		// "512.0B", and "2048" gives "2.0MB". Non-numeric text throws NumberFormatException.
		if (fileLength.equals("0.00")) {
			fileLength = "0.0";
		}
		double fileSize = Double.parseDouble(fileLength);
		if (fileSize < 1) {
			fileSizeString = df.format(fileSize * 1024) + "B";
		} else if (fileSize >= 0 && fileSize < 1024) {
			fileSizeString = df.format(fileSize) + "KB";
		} else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
			fileSizeString = df.format(fileSize / 1024) + "MB";
		} else {
			fileSizeString = df.format(fileSize / (1024 * 1024)) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 显示文件大小
	 *
	 * @param str 以B为单位的文件大小
	 */
	public static String formatByteSize(String str) {
		String fileSizeString;
		DecimalFormat df = new DecimalFormat("0.00");
		// Input is in bytes, and unparsable text is treated as 0, giving "0.00B". For example,
		// "1536" gives "1.50KB".
		double fileSize = 0;
		try {
			fileSize = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		if (fileSize < 1024) {
			fileSizeString = df.format(fileSize) + "B";
		} else if (fileSize < 1024 * 1024) {
			fileSizeString = df.format(fileSize / 1024) + "KB";
		} else if (fileSize < 1024 * 1024 * 1024) {
			fileSizeString = df.format(fileSize / (1024 * 1024)) + "MB";
		} else {
			fileSizeString = df.format(fileSize / (1024 * 1024 * 1024)) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 是否含有合法字符
	 */
	public static boolean containsValidChar(String str) {
		boolean result = false;
		// Returns true at the first char in the XML ranges. Blank input returns false before any
		// char is checked.
		if (!isBlank(str)) {
			int len = str.length();
			for (int i = 0; i < len; i++) {
				if (isValidXmlChar(str.charAt(i))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 删除字符串中不合法的字符
	 */
	public static String stripInvalidChars(String str) {
		StringBuilder builder = null;
		// 在字符串的末尾追加一个空格
		str = str + " ";
		if (StringUtils.containsValidChar(str)) {
			int length = str.length();
			for (int i = 0; i < length; i++) {
				char ch = str.charAt(i);
				if (isValidXmlChar(ch)) {
					if (builder == null) {
						builder = new StringBuilder(str.length());
					}
					builder.append(ch);
				}
			}
			if (builder != null) {
				if (builder.length() == length) {
					str = str.substring(0, length - 1);
				} else str = builder.toString().trim();
			}
		}
		return str;
	}

	/**
	 * 规范括号
	 */
	public static String normalizeBrackets(String str) {
		// 【 and 】 become [ and ], full-width ！ becomes !, and 『 and 』 are removed before the
		// result is trimmed.
		String ss = str.replaceAll("【", "[")
				.replaceAll("】", "]").replaceAll("！", "!");

		String regExp = "[『』]";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(ss);
		ss = matcher.replaceAll("").trim();
		return ss;
	}

	/**
	 * 全角转半角
	 */
	public static String toHalfWidthSimple(String input) {
		// Uses the same mapping as toHalfWidth but skips the blank check, so null throws.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = 32;

				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

}

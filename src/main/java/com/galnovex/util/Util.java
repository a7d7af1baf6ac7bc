/*
 * Holds one shared instance that maps the device locale to an app language code and its English
 * display name, and can log signing-certificate digests of a fixed package. sharedUtil creates the
 * instance on first call, and init must run before appLanguage or localizable are read, since both
 * stay null until then. init fills the name table, picks a listed code from the default locale,
 * folds Chinese and Arabic variants onto table keys, then looks up the name.
 */
package com.galnovex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

//	Singleton
public class Util {
	private static Util _sharedUtil = null;
	private HashMap<String,String> localizableMap;
	public String appLanguage;
	public String localizable;


	/**
	 * Synchronized so two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	synchronized public static Util sharedUtil() {
		if (_sharedUtil == null) {
			_sharedUtil = new Util();
		}
		return _sharedUtil;
	}

	public void init() {
		localizableMap = new HashMap<String, String>();

		localizableMap.put("en", "English");
		localizableMap.put("ko", "Korean");
		localizableMap.put("ar", "Arabic");
		localizableMap.put("zh-Hans", "Chinese (Simplified)");
		localizableMap.put("zh-Hant", "Chinese (Traditional)");
		localizableMap.put("fr", "French");
		localizableMap.put("de", "German");
		localizableMap.put("hi", "Hindi");
		localizableMap.put("id", "Indonesian");
		localizableMap.put("it", "Italian");
		localizableMap.put("ja", "Japanese");
		localizableMap.put("ms", "Malay");
		localizableMap.put("pt", "Portuguese");
		localizableMap.put("ru", "Russian");
		localizableMap.put("es", "Spanish");
		localizableMap.put("th", "Thai");
		localizableMap.put("vi", "Vietnamese");

		appLanguage = "en";
		String strLanguage = Locale.getDefault().getLanguage();
		String[] countryName = {"en", "ko", "ar", "ar_EG", "ar_IL",
				"zh", "zh-rcn", "zh-rtw","zh-Hans", "zh-Hant", "fr", "de", "hi", "id", "it", "ja", "ms", "pt", "pt-PT", "ru", "es", "th", "vi"};
		// Android reports Indonesian under its legacy code "in". A listed region variant, such as
		// zh-rtw for Taiwan, is taken before the bare language.
		if (strLanguage.equals("in")) strLanguage = "id";
		// Country is lowercased to match list entries, so Locale zh_TW yields "zh-rtw", which
		// replaces "zh" here.
		String strRegion = strLanguage + "-r" + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
		if (Arrays.asList(countryName).contains(strRegion)) strLanguage = strRegion;
		// A language absent from the list leaves appLanguage at its "en" default.
		for (String string : countryName) {
			if (strLanguage.equals(string)) {
				appLanguage = strLanguage;
				break;
			}
		}

		// Folds variants onto localizableMap keys, e.g. zh_CN gives "zh-rcn", then "zh-Hans",
		// named "Chinese (Simplified)".
		if (appLanguage.equals("zh") ||
				appLanguage.equals("zh-rcn")) {
			appLanguage = "zh-Hans";
		} else if (appLanguage.equals("zh-rtw")) {
			appLanguage = "zh-Hant";
		} else if (appLanguage.equals("ar_EG") ||
				   appLanguage.equals("ar_IL")) {
			appLanguage = "ar";
		}

		localizable = "English";
		// A code without a map entry keeps "English".
		String localString = localizableMap.get(appLanguage);
		if (localString != null) {
			localizable = localString;
		}
	}

	public void showHashKey(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					"com.galnovex.tappoker",
					PackageManager.GET_SIGNATURES);
			// If the package is absent, the exception is caught and nothing is logged.
			for (Signature signature : info.signatures) {
				// A fresh digest per certificate keeps each logged Base64 SHA-1 hash covering only
				// that one signature.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				DebugLog.log("KeyHash : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
}

/*
 * Works out the app's language code from the device locale and stores it, with its English display
 * name, on a shared singleton. init must run before appLanguage or localizable are read, because
 * both stay null until then. Variant codes are folded into the keys of a name table, and any miss
 * falls back to English. showHashKey separately runs each signing certificate of a fixed package
 * through a SHA digest.
 */
package com.unity3d.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class Util {
	private static Util	_sharedUtil = null;
	public String appLanguage;
	public String localizable;
	private HashMap<String, String> localizableMap;

	public static Util sharedUtil() {
		synchronized (Util.class) {
			if (_sharedUtil == null) {
				_sharedUtil = new Util();
			}
		}

		return _sharedUtil;
	}
	
	/**
	 * Rebuilds the map and recomputes both fields on every call.
	 */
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
		String lang = Locale.getDefault().getLanguage();

		String[] supportedlanguages = { "en", "ko", "ar", "ar_EG", "ar_IL", "zh", "zh-rcn", "zh-rtw", "zh-Hans", "zh-Hant", "fr", "de", "hi", "id", "it", "ja", "ms",
				"pt", "pt-PT", "ru", "es", "th", "vi" };
		// Android reports Indonesian under its legacy code "in". A listed region variant, such as
		// zh-rtw for Taiwan, is taken before the bare language.
		if (lang.equals("in")) lang = "id";
		// The country is lowercased and joined on with "-r". For Chinese in Taiwan this gives
		// "zh-rtw", which is listed, so it replaces "zh" and later becomes "zh-Hant". German in
		// Austria gives "de-rat", which is not listed, so "de" stays.
		String region = lang + "-r" + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
		if (Arrays.asList(supportedlanguages).contains(region)) lang = region;
		for (int i = 0; i < supportedlanguages.length; ++i) {
			if (lang.equals(supportedlanguages[i])) {
				appLanguage = lang;
				break;
			}
		}
		
		// Folds variant codes onto the keys of localizableMap so the name lookup below finds them.
		if (appLanguage.equals("zh") || appLanguage.equals("zh-rcn"))
			appLanguage = "zh-Hans";
		else if (appLanguage.equals("zh-rtw"))
			appLanguage = "zh-Hant";
		else if (appLanguage.equals("ar_EG") || appLanguage.equals("ar_IL"))
			appLanguage = "ar";
		
		localizable = "English";
		String localString = localizableMap.get(appLanguage);
		if (localString != null)
			localizable = localString;
	}

	public void showHashKey(Context context) {
		try {
			// Throws NameNotFoundException, caught below, when that package is not installed; a
			// new digest is made for each certificate.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.galnovex.tappoker", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
}

/*
 * Holds one language's key/value text loaded from an internal properties file. Lookups return
 * "UNDEF" for missing keys. The constructor appends "texts" to the base path, registers itself as
 * the bundle every LocalizedText reads, then loads its locale. Changing the language reloads only
 * when the Locale reference differs, trying the language file first and then the plain file.
 */
package com.velleria.lib.text;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/** A single-language bundle with localized text to display to the user.
 */
public final class TextBundle 
{
	/**
	 * The names parseLocale recognises. Any other name maps to the platform default locale.
	 */
	public static String[] LANGUAGES = new String[] { "english", "german", "french", "italian", "spanish" };
	
	private ResourceBundle bundle;
	private Locale locale;
	private final String basePath; 
	
	public final String getText(String key)
	{
		String value;
		try
		{
			// Without a loaded file there is no bundle, and every key is missing.
			value = (bundle == null) ? null : bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			value = null;
		}
		// "UNDEF" is the sentinel that callers compare text against.
		return (value == null) ? "UNDEF" : value;
	}
	
	public final void setLanguage(String language)
	{
		setLocale(parseLocale(language));
	}
	
	private void setLocale(Locale locale)
	{
		// Compared by reference against the Locale constants. A default locale that is none of
		// those five matches no branch and loads only the plain file. locale is stored before
		// loading, so a failed load is not retried for the same locale.
		if (this.locale != locale)
		{
			this.locale = locale;
			ResourceBundle rb = null;
			if (locale == Locale.ENGLISH)							rb = loadBundle(basePath + "_en.properties");
			else if (locale == Locale.GERMAN)						rb = loadBundle(basePath + "_de.properties");
			else if (locale == Locale.FRENCH)						rb = loadBundle(basePath + "_fr.properties");
			else if (locale == Locale.ITALIAN)						rb = loadBundle(basePath + "_it.properties");
			else if (locale == Locale.PRC)							rb = loadBundle(basePath + "_es.properties");
			// Example: "data/texts_de.properties" falls back to "data/texts.properties". If both
			// loads fail, bundle becomes null.
			bundle = (rb == null) ? loadBundle(basePath + ".properties") : rb;
		}
	}
	
	private static Locale parseLocale(String language)
	{
		// A null language throws NullPointerException here.
		if (language.equals("english"))								return Locale.ENGLISH;
		else if (language.equals("german"))							return Locale.GERMAN;
		else if (language.equals("french"))							return Locale.FRENCH;
		else if (language.equals("italian"))						return Locale.ITALIAN;
		else if (language.equals("spanish"))						return Locale.PRC;
		else														return Locale.getDefault(); 
	}
	
	private TextBundle(String basePath, Locale locale)
	{
		// Base path "data/" becomes "data/texts".
		this.basePath = basePath + "texts";
		// The static registration means the most recently constructed bundle serves every
		// LocalizedText.
		LocalizedText.setBundle(this);
		setLocale(locale);
	}
	
	public TextBundle(String basePath, String language)
	{
		this(basePath, parseLocale(language));
	}
	
	private static ResourceBundle loadBundle(String handle)
	{
		try
		{
			FileHandle file = Gdx.files.getFileHandle(handle, Files.FileType.Internal);
			return new PropertyResourceBundle(file.read());
		} 
		catch (Exception e)
		{
			// Any failure, whether a missing file or a read or parse error, yields null so the
			// caller can fall back.
			return null;
		}
	}
}

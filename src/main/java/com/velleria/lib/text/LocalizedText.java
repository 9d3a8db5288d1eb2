package com.velleria.lib.text;

/** A representation of localized text. The key points to the actual text representation in some common base path or file for the
 * supported languages.
 */
public final class LocalizedText implements Text
{
	/**
	 * Shared by all instances and set by the TextBundle constructor. One must exist before any
	 * method here runs.
	 */
	private static TextBundle bundle;

	private final String key;

	public LocalizedText(String key)
	{
		this.key = key;
	}

	@Override
	public final char charAt(int index)
	{
		// Every call looks up again, so the text follows language changes between calls.
		return bundle.getText(key).charAt(index);
	}

	@Override
	public final int length()
	{
		return bundle.getText(key).length();
	}

	@Override
	public final CharSequence subSequence(int start, int end)
	{
		return bundle.getText(key).subSequence(start, end);
	}

	static void setBundle(TextBundle bundle)
	{
		LocalizedText.bundle = bundle;
	}

	@Override
	public final String toString()
	{
		return bundle.getText(key);
	}
}

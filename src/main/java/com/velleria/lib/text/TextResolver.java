package com.velleria.lib.text;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Body;

/** Maps a body's name to a text item, looked up by the number after the last dot of the name.
 */
public final class TextResolver implements Disposable
{
	private CharSequence value;
	private String lastKey;
	private String prefix;
	private ObjectMap<String,CharSequence> cache;

	public TextResolver(String prefix)
	{
		this.prefix = prefix;
	}

	public final CharSequence resolve(Body object)
	{
		// Reference comparison: the lookup reruns for a different String instance. After a failed
		// lookup it retries on every call.
		if (object.name != lastKey || lastKey == "UNDEF") lookup(object.name);	
		return value;
	}

	@SuppressWarnings("boxing")
	public final boolean lookup(String key)
	{	
			// Example: prefix "items" and name "box.12" give the key "i:items.12".
			value = Assets.toText("i:" + prefix + "." + parseIndex(key));
			// toText gives a LocalizedText, so its text is compared; a missing item reads "UNDEF".
			lastKey = ("UNDEF".equals(value.toString())) ? "UNDEF" : key;
			return ("UNDEF".equals(value.toString())) ? false : true; 
	}

	@Override
	public final void dispose()
	{
		cache = null;
	}

	/**
	 * A name with no dot or a non-numeric suffix gives 0, e.g. "box.x" gives 0.
	 */
	private static int parseIndex(String key)
	{
		int i;
		if ((i = key.lastIndexOf('.')) != -1 ) 
		{
			try
			{
				return Integer.parseInt(key.substring(i + 1, key.length()));
			}
			catch (Exception e)
			{
				return 0;
			}
		}
		return 0;
	}
}

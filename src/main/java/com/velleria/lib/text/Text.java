package com.velleria.lib.text;

/** Any character sequence that is displayable to the user. It could be localized, formatted or not.
 */
public interface Text extends CharSequence
{
}

/*
 * Static getters that read the JVM default locale afresh on each call; the display getters return
 * readable names, GetISO3Language a three-letter code and GetLanguageTag a BCP 47 tag.
 */
package com.bradanex.unityplugins;

public class SystemLanguage 
{
	public static String GetLocale()
	{
		// Gives forms like en_US.
		return java.util.Locale.getDefault().toString();
	}
	public static String GetScript()
	{
		return java.util.Locale.getDefault().getDisplayScript();
	}
	public static String GetVariant()
	{
		return java.util.Locale.getDefault().getDisplayVariant();
	}
	public static String GetISO3Language()
	{
		return java.util.Locale.getDefault().getISO3Language();
	}
	public static String GetLanguage()
	{
		return java.util.Locale.getDefault().getDisplayLanguage();
	}
	public static String GetName()
	{
		return java.util.Locale.getDefault().getDisplayName();
	}
	public static String GetLanguageTag()
	{
		return java.util.Locale.getDefault().toLanguageTag();
	}
}

/*
 * Groups styleable attribute id arrays with a few int flags as non-final statics. Each array lists
 * attribute ids in a fixed order, so code that indexes into one depends on that order.
 */
package app.resources2;

public abstract class StyleableAttrs
{
	/**
	 * Not initialised, so it starts at 0, as does attrsIcon.
	 */
	public static int unsetValue;
	public static int modeOne = 1;
	public static int modeTwo = 2;
	public static int attrsIcon;
	public static int flagUnset = 1;
	public static int[] attrsCommon={16843173,16843551,16844359,2130903086,2130903689};
	public static int[] attrsBorder={2130903583,2130903584,2130903585,2130903586,2130903587,2130903588,2130903589};
	public static int[] attrsLayout={16844082,16844083,16844095,16844143,16844144,2130903581,2130903590,2130903591,2130903592,2130904348};
	public static int[] attrsText={16842755,16842960,16842961};
	public static int[] attrsPadding={16842755,16842961};
	public static int[] attrsColor={16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
	public static int[] attrsPaddingExtra={16843173,16844052};


}

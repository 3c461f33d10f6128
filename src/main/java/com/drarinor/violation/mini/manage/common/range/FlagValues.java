/*
 * Yes/no flag values kept as strings, "1" for yes and "0" for no.
 */
package com.drarinor.violation.mini.manage.common.range;

/**
 * 
 * 表示例如是否有无的标识码
 * 
 */
public class FlagValues {

	public final static String FLAG_YES = "1";

	public final static String FLAG_NO = "0";

}

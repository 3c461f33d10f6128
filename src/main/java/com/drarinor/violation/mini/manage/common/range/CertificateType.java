package com.drarinor.violation.mini.manage.common.range;

/**
 * 
 * 证件类型
 * 
 */
public enum CertificateType {
	/**
	 * 行驶证
	 */
	DRIVING_LICENSE,

	/**
	 * 驾照
	 */
	DRIVER_LICENCE
}

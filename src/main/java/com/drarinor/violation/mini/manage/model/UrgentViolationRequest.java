/*
 * Public-field data holder for one violation sent for urgent handling, identified by violation,
 * backend and city ids plus a code and degree.
 */
package com.drarinor.violation.mini.manage.model;

/**
 * 单条违章加急实体
 */

public class UrgentViolationRequest {
	
	public String violationId;
	public String backendId;
	public String cityId;
	public String violationCode;
	public String realDegree;
	
	@Override
	public String toString() {
		return "UrgentViolation [violationId=" + violationId + ", backendId="
				+ backendId + ", cityId=" + cityId + ", violationCode="
				+ violationCode + ", realDegree=" + realDegree + "]";
	}

	
}

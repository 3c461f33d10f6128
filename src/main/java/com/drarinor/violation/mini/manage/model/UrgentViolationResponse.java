/*
 * Public-field holder for one violation's urgent outcome; canUrgent is a boxed Boolean, so it can
 * be null as well as true or false.
 */
package com.drarinor.violation.mini.manage.model;

/**
 * 车加急回退结果实体
 */

public class UrgentViolationResponse {
	
	public String violationId;
	public String backendId;
	public Boolean canUrgent;
	public String urgentErrorMsg;
	public String realDegree;
	
	@Override
	public String toString() {
		return "UrgentViolationResponse [violationId=" + violationId
				+ ", backendId=" + backendId + ", canUrgent=" + canUrgent
				+ ", urgentErrorMsg=" + urgentErrorMsg + ", realDegree="
				+ realDegree + "]";
	}
	
}

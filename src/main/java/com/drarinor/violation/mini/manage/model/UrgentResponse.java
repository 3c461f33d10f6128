/*
 * Public-field data holder for one car's urgent-handling result, carrying the car-level fee, error
 * text and flag plus one result per violation.
 */
package com.drarinor.violation.mini.manage.model;

import java.util.List;

/**
 * 车加急回退实体
 *
 */

public class UrgentResponse {
	
	public enum UrgentStatus {
		SHOW, HIDE
	}

	public String carNumber = "";
	/**
	 * Starts hidden, and carNumber starts empty rather than null, until the caller sets them.
	 */
	public UrgentStatus urgentStatus = UrgentStatus.HIDE;
	public String urgentFee;
	public String urgentErrorMsg;
	public boolean canUrgent;
	public List<UrgentViolationResponse> urgentViolationResponses;

	@Override
	public String toString() {
		return "UrgentResponse [carNumber=" + carNumber + ", urgentStatus="
				+ urgentStatus + ", urgentFee=" + urgentFee
				+ ", urgentErrorMsg=" + urgentErrorMsg + ", canUrgent="
				+ canUrgent + ", urgentViolationResponses="
				+ urgentViolationResponses + "]";
	}

}

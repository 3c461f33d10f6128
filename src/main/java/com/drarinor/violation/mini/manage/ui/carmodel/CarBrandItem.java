/*
 * Holds one brand as an entry of the indexed contact list. The list's display name maps to the
 * joined full brand value, and its city-name slot maps to the plain brand name.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;

public class CarBrandItem implements ContactListItem {

	String brandId;
	String fullBrand;// 品牌名称拼接值
	String brandName;
	String brandCode;
	String logoUrl;

	/**
	 * Arguments come in the order id, name, code, full brand, logo URL, which differs from the
	 * field order, so callers must follow the parameter list.
	 */
	public CarBrandItem(String id, String brandName, String brandCode,
			String fullBrand, String logoUrl) {
		this.brandId = id;
		this.brandName = brandName;
		this.brandCode = brandCode;
		this.fullBrand = fullBrand;
		this.logoUrl = logoUrl;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	@Override
	public String getDisplayName() {
		// The list interface receives the full brand value here, not the brand name.
		return fullBrand;
	}

	@Override
	public String getCityName() {
		return brandName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setFullBrand(String fullBrand) {
		this.fullBrand = fullBrand;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	@Override
	public String toString() {
		// Only the id and the full brand appear here; the name, code and logo URL are left out.
		return "CarBrand [id=" + this.brandId + ", fullInfo=" + this.fullBrand
				+ "]";
	}

}

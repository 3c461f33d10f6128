/*
 * Holds one grid entry as an ORMLite-mapped record: each annotated field is stored in the
 * ChannelItem table under the column named by the matching constant, with resourceId as the
 * primary key. It also implements Serializable, so instances can be written out and read back
 * whole. The grid adapter in this package reads only the name and image URL to draw a cell. The
 * other fields are stored and exposed through getters and setters.
 */
package com.drarinor.violation.mini.manage.widget.draggrid;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 栏目对象
 *
 */
@DatabaseTable(tableName = "ChannelItem")
public class ChannelItem implements Serializable
{

	/**
	 * Fixed so that serialized instances still deserialize after compatible changes to the class;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = -3765265339094997834L;
	
	/**
	 * 服务编号
	 */
	@DatabaseField(columnName = COLUMN_RESOURCE_ID,id= true)
	private int resourceId;
	/**
	 * 服务名称
	 */
	@DatabaseField(columnName = COLUMN_NAME)
	private String name;
	/**
	 * 图片地址
	 */
	@DatabaseField(columnName = COLUMN_IMAGE_URL)
	private String imageUrl;
	/**
	 * 跳转地址
	 */
	@DatabaseField(columnName = COLUMN_CLICK_URL)
	private String clickUrl;
	/**
	 * 跳转参数
	 */
	@DatabaseField(columnName = COLUMN_ACTION)
	private String action;
	/**
	 * 资源名称
	 */
	@DatabaseField(columnName = COLUMN_RESOURCE_NAME)
	private String resourceName;
	/**
	 * 扩展参数
	 */
	@DatabaseField(columnName = COLUMN_EXTEND_PARAMETERS)
	private String extendParameters;
	/**
	 * 排序编号
	 */
	@DatabaseField(columnName = COLUMN_ORDER_ID)
	private int orderId;
	/**
	 * 是否显示
	 */
	@DatabaseField(columnName=COLUMN_IS_SHOW)
	private boolean isShow;
	
	/**
	 * 友盟的id
	 */
	@DatabaseField(columnName=COLUMN_UMENG_EVENT_ID)
	private String umengEventId;

	/**
	 * No-argument constructor that ORMLite needs to build instances from rows; every field starts
	 * at its default (0, null or false).
	 */
	public ChannelItem() {
		super();
	}


	public static final String COLUMN_RESOURCE_ID = "resource_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_CLICK_URL = "click_url";
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_ACTION = "action";
	public static final String COLUMN_EXTEND_PARAMETERS = "extend_parameters";
	public static final String COLUMN_RESOURCE_NAME="resource_name";
	public static final String COLUMN_ORDER_ID="order_id";
	public static final String COLUMN_IS_SHOW="is_show";
	public static final String COLUMN_UMENG_EVENT_ID="umengEventId";
	
	/**
	 * Sets only the two fields a grid cell shows; resourceId stays 0 and isShow stays false.
	 */
	public ChannelItem(String name, String imageUrl) {
		super();
		this.name = name;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	
	
	/**
	 * Getter and setter are named isShow/setShow, so bean-style access sees a property called
	 * show.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	
	
	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}


	public String getClickUrl() {
		return clickUrl;
	}


	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}


	public String getAction() {
		return action;
	}


	public void setAction(String action) {
		this.action = action;
	}


	public String getResourceName() {
		return resourceName;
	}


	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}


	public String getExtendParameters() {
		return extendParameters;
	}


	public void setExtendParameters(String extendParameters) {
		this.extendParameters = extendParameters;
	}


	public String getUmengEventId() {
		return umengEventId;
	}


	public void setUmengEventId(String umengEventId) {
		this.umengEventId = umengEventId;
	}


	@Override
	public String toString() {
		// Lists every persisted field in declaration order, for logging.
		return "ChannelItem [resourceId=" + resourceId + ", name=" + name
				+ ", imageUrl=" + imageUrl + ", clickUrl=" + clickUrl
				+ ", action=" + action + ", resourceName=" + resourceName
				+ ", extendParameters=" + extendParameters + ", orderId="
				+ orderId + ", isShow=" + isShow + ", umengEventId="
				+ umengEventId + "]";
	}

}

package com.drarinor.violation.mini.manage.model.entity;

import com.drarinor.violation.mini.manage.model.CarLimitComment;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName="CarLimit")
public class CarLimit implements Serializable {
	
	private static final long serialVersionUID = 7482114552355301783L;
	
	public static final String COLUMN_LIMIT_CITY = "limit_city";
	public static final String COLUMN_QUERY_DATE = "query_date";
	public static final String COLUMN_CARNUMBER = "car_number";
	public static final String COLUMN_LIMIT_RESULLT = "limit_result";
	public static final String COLUMN_LIMIT_COMMENT = "limit_comment";

	/**
	 * ORMLite assigns this key on insert, so a new object keeps id 0 until it is created in the
	 * table.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField(columnName = COLUMN_LIMIT_CITY)
	private String limitCity;
	
	@DatabaseField(columnName = COLUMN_QUERY_DATE)
	private String queryDate;
	
	@DatabaseField(columnName = COLUMN_CARNUMBER)
	private String carNumber;
	
	@DatabaseField(columnName = COLUMN_LIMIT_RESULLT)
	private String limitResult;
	
	@DatabaseField(columnName = COLUMN_LIMIT_COMMENT)
	private String limitComment;
	
	/**
	 * Static, so it is shared by all rows and is no part of the serialized state.
	 */
	private static Gson gson = new Gson();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLimitCity() {
		return limitCity;
	}

	public void setLimitCity(String limitCity) {
		this.limitCity = limitCity;
	}

	public String getQueryDate() {
		return queryDate;
	}

	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getLimitResult() {
		return limitResult;
	}

	public void setLimitResult(String limitResult) {
		this.limitResult = limitResult;
	}

	public List<Map<String,String>> getLimitComment() {
		// The type given is the raw ArrayList class, so the generic types go unchecked at runtime
		// and Gson builds each JSON object as its own default map.
		List<Map<String,String>> limits = gson.fromJson(limitComment, new ArrayList<Map<String,String>>().getClass());
		
		// A null or empty column parses to null, so an empty list is returned and callers never
		// receive null.
		if(limits == null) {
			limits = new ArrayList<Map<String,String>>();
		}
		return limits;
	}

	public void setLimitComment(List<CarLimitComment> limits) {
		
		// Null is treated as an empty list, which stores the JSON text [].
		if(limits == null) {
			limits = new ArrayList<CarLimitComment>();
		}
		
		List<Map<String, String>> comments = new ArrayList<Map<String,String>>();
		
		// Each comment is flattened to its map form; a null element throws here.
		for (CarLimitComment limitComment : limits) {
			comments.add(limitComment.getMapInfo());
		}
		// Replaces the whole stored list; two comments, for example, become a JSON array of two
		// objects.
		this.limitComment = gson.toJson(comments);
	}
	
	

}

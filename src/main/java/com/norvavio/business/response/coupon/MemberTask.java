/*
 * Carries one member task record as plain fields with getters and setters and no parsing
 * annotations or logic, so values arrive only through the setters; dates and times are kept as
 * strings, while limits, points and the task ID are longs.
 */
package com.norvavio.business.response.coupon;

import java.io.Serializable;

public class MemberTask implements Serializable {

	/**
	 * Date and date-time fields are stored exactly as given; no setter parses, trims or validates
	 * them, so format checks fall to whoever reads them.
	 */
	private String BeginDate;
	private String Category;
	private String CreatedDateTime;
	private String CreatedOperator;
	private String EndDate;
	private String LastModifierOperator;
	private String LastModifierdDateTime;
	/**
	 * The numeric fields are primitive longs, so a record whose setters were never called reports
	 * 0 rather than null for MaxLimit, Point and TaskID.
	 */
	private long MaxLimit;
	private long Point;
	private String Ruler;
	private String SubCategory;
	private long TaskID;
	private String TaskName;

	
	public String getBeginDate() {
		return BeginDate;
	}

	public String getCategory() {
		return Category;
	}

	public String getCreatedDateTime() {
		return CreatedDateTime;
	}

	public String getCreatedOperator() {
		return CreatedOperator;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getLastModifierOperator() {
		return LastModifierOperator;
	}

	public String getLastModifierdDateTime() {
		return LastModifierdDateTime;
	}

	public long getMaxLimit() {
		return MaxLimit;
	}

	public long getPoint() {
		return Point;
	}

	public String getRuler() {
		return Ruler;
	}

	public String getSubCategory() {
		return SubCategory;
	}

	public long getTaskID() {
		return TaskID;
	}

	public String getTaskName() {
		return TaskName;
	}

	/**
	 * Setters assign directly with no null checks, so a null string is stored and returned as
	 * null.
	 */
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}

	public void setCreatedOperator(String createdOperator) {
		CreatedOperator = createdOperator;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public void setLastModifierOperator(String lastModifierOperator) {
		LastModifierOperator = lastModifierOperator;
	}

	public void setLastModifierdDateTime(String lastModifierdDateTime) {
		LastModifierdDateTime = lastModifierdDateTime;
	}

	public void setMaxLimit(long maxLimit) {
		MaxLimit = maxLimit;
	}

	public void setPoint(long point) {
		Point = point;
	}

	public void setRuler(String ruler) {
		Ruler = ruler;
	}

	public void setSubCategory(String subCategory) {
		SubCategory = subCategory;
	}

	public void setTaskID(long taskID) {
		TaskID = taskID;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

}

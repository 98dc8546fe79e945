/*
 * Holds one map category's name and its stroke and fill styling, all kept as raw text exactly as
 * parsed. Every field starts as an empty string, so a field absent from the document reads as
 * empty rather than null.
 */
package edu.valrivex.nkuadmissions.structures;

public class Category {
	private String mName = "";
	private String mStrokeColor = "";
	private String mStrokeOpacity = "";
	private String mStrokeWeight = "";
	private String mFillColor = "";
	private String mFillOpacity = "";

	public String getName() {
		return mName;
	}

	/**
	 * The name is matched ignoring case when buildings look up their category.
	 */
	public void setName(String mName) {
		this.mName = mName;
	}

	public String getStrokeColor() {
		return mStrokeColor;
	}

	public void setStrokeColor(String mStrokeColor) {
		this.mStrokeColor = mStrokeColor;
	}

	public String getStrokeOpacity() {
		return mStrokeOpacity;
	}

	public void setStrokeOpacity(String mStrokeOpacity) {
		this.mStrokeOpacity = mStrokeOpacity;
	}

	public String getStrokeWeight() {
		return mStrokeWeight;
	}

	public void setStrokeWeight(String mStrokeWeight) {
		this.mStrokeWeight = mStrokeWeight;
	}

	public String getFillColor() {
		return mFillColor;
	}

	public void setFillColor(String mFillColor) {
		this.mFillColor = mFillColor;
	}

	public String getFillOpacity() {
		return mFillOpacity;
	}

	public void setFillOpacity(String mFillOpacity) {
		this.mFillOpacity = mFillOpacity;
	}

	@Override
	public String toString() {
		return "Category [mName=" + mName + ", mStrokeColor=" + mStrokeColor
				+ ", mStrokeOpacity=" + mStrokeOpacity + ", mStrokeWeight="
				+ mStrokeWeight + ", mFillColor=" + mFillColor
				+ ", mFillOpacity=" + mFillOpacity + "]";
	}
	
	
}

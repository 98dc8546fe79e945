/*
 * Holds a term and its description, set only through the constructor and exposed read-only.
 */
package edu.valrivex.nkuadmissions.structures;

public class CollegepediaItem{
	private String term, description;
	
	public String getTerm() {
		return term;
	}
	public String getDesc() {
		return description;
	}

	public CollegepediaItem(String t, String d){
		term = t;
		description = d;
	}
}

/*
 * Holds one gallery image's title and its full and thumbnail URLs, plus bitmaps cached in memory.
 * The item can be serialized, but the bitmaps are transient and come back null.
 */
package edu.valrivex.nkuadmissions.structures;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GalleryItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String title;
	
	private String fullUrl;
	private String thumbUrl;
	private transient Bitmap image, thumb;
	
	public void setTitle(String t){
		title = t;
	}
	public String getTitle(){
		return title;
	}
	public void setFullUrl(String f){
		fullUrl = f;
	}
	public String getFullUrl(){
		return fullUrl;
	}
	public void setThumbUrl(String t){
		thumbUrl = t;
	}
	public String getThumbUrl(){
		return thumbUrl;
	}
	public void setFullBitmap(Bitmap bm){
		image = bm;
	}
	public Bitmap getFullBitmap(){
		return image;
	}
	public void setThumbBitmap(Bitmap bm){
		thumb = bm;
	}
	public Bitmap getThumbBitmap(){
		return thumb;
	}
	/**
	 * Clears the thumbnail on this live object before the default write, so getThumbBitmap returns
	 * null afterwards while the full bitmap stays cached.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		thumb = null;
		oos.defaultWriteObject();
    }
}

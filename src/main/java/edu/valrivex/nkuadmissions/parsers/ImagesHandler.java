/*
 * SAX handler that collects GalleryItem objects from item elements nested in a data element.
 * startDocument creates the list, and startElement sets flags and creates a new item. characters
 * copies the text gathered so far into the item's full URL, thumbnail URL or title, depending on
 * whether link, img or title is open. endElement adds the item to the list when item closes, and
 * getItems returns the list after parsing.
 */
package edu.valrivex.nkuadmissions.parsers;

import edu.valrivex.nkuadmissions.structures.GalleryItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImagesHandler extends DefaultHandler {

	private ArrayList<GalleryItem> galItems;
	private GalleryItem tempItem;
	/**
	 * The text of the element opened last, which the parser may hand over in several pieces.
	 */
	private String tempText = "";
	
	private boolean in_data = false;
	public boolean in_item = false;
	public boolean in_link = false;
	public boolean in_img = false;
	public boolean in_title = false;
	
	public ArrayList<GalleryItem> getItems(){
		return galItems;
	}
	
	@Override
	public void startDocument() throws SAXException {
		galItems = new ArrayList<GalleryItem>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tempText = "";
		if (localName.equals("data")){
			in_data = true;
		}
		if (localName.equals("item") && in_data){
			in_item = true;
			tempItem = new GalleryItem();
		}
		// The child tags are matched as alternatives, so one start tag sets at most one of the
		// three flags.
		if (in_item){
			if (localName.equals("link")){
				in_link = true;
			} else if (localName.equals("img")){
				in_img = true;
			} else if (localName.equals("title")){
				in_title = true;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("data")){
			in_data = false;
		}
		if (localName.equals("item")){
			in_item = false;
			// The item is added on close whatever fields it received; fields it never received
			// stay null.
			galItems.add(tempItem);
			tempItem = null;
		}
		if (in_item){
			if (localName.equals("link")){
				in_link = false;
			} else if (localName.equals("img")){
				in_img = false;
			} else if (localName.equals("title")){
				in_title = false;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The setters get all the text accumulated so far, so a value split across calls is
		// complete after the last chunk.
		tempText += new String(ch, start, length);
		if (in_item){
			if (in_link){
				tempItem.setFullUrl(tempText);
			}
			if (in_img){
				tempItem.setThumbUrl(tempText);
			}
			if (in_title){
				tempItem.setTitle(tempText);
			}
		}
	}

}

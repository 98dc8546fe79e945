/*
 * Feeds two SAX-based parsers XML whose text holds &amp; entities and checks that each field comes
 * out as the whole unescaped string. A SAX parser may deliver such text through several
 * characters() calls, so the handlers must join the pieces before a field is stored.
 */
package edu.valrivex.nkuadmissions;

import static org.junit.Assert.assertEquals;

import edu.valrivex.nkuadmissions.maps.XMLOverlay;
import edu.valrivex.nkuadmissions.parsers.ImagesHandler;
import edu.valrivex.nkuadmissions.structures.Building;
import edu.valrivex.nkuadmissions.structures.GalleryItem;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Text that the parser hands over in pieces, around an escaped character, is kept whole. */
@RunWith(HostRunner.class)
public class ParsersTest {

	/**
	 * The overlay's category text and the Category's name both carry an escaped ampersand; the
	 * building is expected to end up with that Category, fill colour included.
	 */
	@Test
	public void anOverlayKeepsEscapedTextWholeAndFindsItsCategory() throws Exception {
		String xml = "<Document><Categories>"
				+ "<Category><name>Arts &amp; Sciences</name><fillColor>#1f5fbf</fillColor><fillOpacity>0.4</fillOpacity></Category>"
				+ "</Categories><Overlays><Overlay><name>Fine Arts &amp; Music Hall</name><category>Arts &amp; Sciences</category>"
				+ "<textLabel>FA</textLabel><description>Theatres &amp; music rooms.</description>"
				+ "<coordinates>-84.46,39.03,-84.45,39.03</coordinates></Overlay></Overlays></Document>";
		Building building = new XMLOverlay(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getBuildings().get(0);

		assertEquals("Fine Arts & Music Hall", building.getName());
		assertEquals("Theatres & music rooms.", building.getDescription());
		assertEquals("Arts & Sciences", building.getCategory().getName());
		assertEquals("#1f5fbf", building.getCategory().getFillColor());
	}

	@Test
	public void aGalleryItemKeepsEscapedTextWhole() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		ImagesHandler handler = new ImagesHandler();
		reader.setContentHandler(handler);
		// Both URLs carry &amp; in their query strings; per the assertions below, link becomes the
		// full URL and img the thumbnail URL.
		reader.parse(new InputSource(new StringReader("<data><item><link>https://feeds.university.example/img.php?id=1&amp;size=full</link>"
				+ "<img>https://feeds.university.example/img.php?id=1&amp;size=thumb</img><title>Lobby &amp; atrium</title></item></data>")));
		GalleryItem item = handler.getItems().get(0);

		assertEquals("https://feeds.university.example/img.php?id=1&size=full", item.getFullUrl());
		assertEquals("https://feeds.university.example/img.php?id=1&size=thumb", item.getThumbUrl());
		assertEquals("Lobby & atrium", item.getTitle());
	}
}

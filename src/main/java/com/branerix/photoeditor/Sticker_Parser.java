/*
 * Builds the page query, fetches it through XMLParser and maps each Image element to a
 * Sticker_Photo in document order. A failed fetch yields an empty string, which does not parse, so
 * the null document gives an empty list rather than an exception.
 */
package com.branerix.photoeditor;

import com.branerix.photoeditor.Util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads one page of a category's images from the same XML service as Get_Category: each Image
 * element gives a Sticker_Photo. Returns an empty list when the page can't be read.
 */
public class Sticker_Parser {

	static final String URL = "http://categories.example/ImageApp/API/xml_getimagesbycategory.aspx";

	public static ArrayList<Sticker_Photo> getPhotos(String categoryId, int page) {
		ArrayList<Sticker_Photo> photos = new ArrayList<Sticker_Photo>();
		XMLParser parser = new XMLParser();
		// Each request asks for 24 images of the given page. categoryId and page go into the query
		// exactly as passed.
		String xml = parser.getXmlFromUrl(URL + "?CategoryId=" + categoryId + "&pnumber=" + page + "&imgperpage=24");
		Document doc = parser.getDomElement(xml);
		if (doc == null) {
			return photos;
		}
		NodeList nl = doc.getElementsByTagName("Image");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Sticker_Photo photo = new Sticker_Photo();
			photo.setImageId(parser.getValue(e, "ImageId"));
			// The element's CategoryId goes into the photo's setId field.
			photo.setId(parser.getValue(e, "CategoryId"));
			photo.setImageName(parser.getValue(e, "ImageName"));
			photo.setImageThumbnail(parser.getValue(e, "ImageThumbnail"));
			photos.add(photo);
		}
		return photos;
	}
}

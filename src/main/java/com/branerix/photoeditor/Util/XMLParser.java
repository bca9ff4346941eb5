/*
 * Wraps the fetch-then-parse steps of the XML clients. getXmlFromUrl downloads the text through
 * BackendConfig.url, getDomElement turns it into a DOM Document, and getValue reads a child
 * element's text. Failures never throw: the fetch gives an empty string and the parse gives null,
 * so callers only need to check the Document.
 */
package com.branerix.photoeditor.Util;

import com.branerix.photoeditor.BackendConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches an XML answer from a server and reads it: the text of the answer, its DOM document and
 * the text of a named child of an element.
 */
public class XMLParser {

    /**
     * Returns the body of a GET on the url as text, or "" when the request fails.
     */
    public String getXmlFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            // BackendConfig.url decides the final address from the url the caller built.
            connection = (HttpURLConnection) new URL(BackendConfig.url(url)).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB blocks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same result as getXmlFromUrl under another name.
     */
    public String fetchXml(String url) {
        return getXmlFromUrl(url);
    }

    /**
     * Parses the text into a DOM document, or returns null when it is not well-formed XML.
     */
    public Document getDomElement(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource source = new InputSource();
            source.setCharacterStream(new StringReader(xml));
            return builder.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same result as getDomElement under another name.
     */
    public Document parseDocument(String xml) {
        return getDomElement(xml);
    }

    /**
     * Text of the first child element named tag, or "" when there is none.
     */
    public String getValue(Element item, String tag) {
        // getElementsByTagName searches all descendants in document order, so a deeper element
        // with the same name is taken if it comes first.
        NodeList list = item.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            return "";
        }
        return getElementValue(list.item(0));
    }

    private String getElementValue(Node element) {
        StringBuilder text = new StringBuilder();
        // Joins only text and CDATA children, so a value split into several nodes still reads
        // whole, and nested elements are skipped. For example, <Name>a<![CDATA[b]]></Name> gives
        // "ab".
        if (element != null && element.hasChildNodes()) {
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(child.getNodeValue());
                }
            }
        }
        return text.toString();
    }
}

/*
 * Reads an XML string with the DOM parser into a flat map from each direct child element name of
 * the root to the text of that element's first child node. fromXml is the entry point: it returns
 * null for empty input or a failed parse, and otherwise a filled instance. getValue then reads
 * entries, falling back to a default.
 */
package app.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValueMap {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlValueMap fromXml(String xmlStr) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the parser.
        if (TextUtils.isEmpty(xmlStr)) {
            return null;
        }
        XmlValueMap xmlValueMap = new XmlValueMap();
        if (xmlValueMap.loadXml(xmlStr)) {
            return xmlValueMap;
        }
        return null;
    }

    public final boolean loadXml(String xmlStr) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // External entity resolution is switched off before the builder is created from this
            // factory.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features and resolves no external entities
        }
        DocumentBuilder db;
        final InputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
        try {
            db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            Element rootElement = doc.getDocumentElement();
            if (null != rootElement) {
                NodeList nodeList = rootElement.getChildNodes();
                // Only direct children of the root are read; deeper elements are ignored, and a
                // repeated name overwrites the earlier value.
                for (int i = 0; i < nodeList.getLength(); ++i) {
                    Node node = nodeList.item(i);
                    if (null != node && Node.ELEMENT_NODE == node.getNodeType()) {
                        Element nodeElement = (Element) node;
                        // An empty element such as <a/> has no child and is skipped. For
                        // <a><b/>x</a> the first child is an element, whose node value is null, so
                        // null is stored.
                        if (nodeElement.getFirstChild() != null) {
                            values.put(nodeElement.getNodeName(), nodeElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // The result is true even when the root has no child elements and the map stays empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getValue(String key, String def) {
        // containsKey is tested, so a key stored with a null value returns null, not def.
        return values.containsKey(key) ? values.get(key) : def;
    }
}

/*
 * Declares the element type that XmlConfig builds from a start tag's attribute map.
 */
package app.config;

import java.util.HashMap;

public class XmlElement {

    public XmlElement(HashMap<String, String> attributeMap) {

    }
}

/*
 * Parses an XML string with Android's pull parser into three public results: the text of each
 * child tag inside one marked section (textValues), strings split from one tag's text (itemList),
 * and one attribute's value per matching tag (attributeValues). Certain start tags build an
 * XmlElement from their attributes, and a matching end tag appends it to a list held only in local
 * variables. Calling parse again with the string of the last successful parse does nothing, so the
 * earlier results stay. A failed parse clears the cached source, so the next call with that string
 * parses it again.
 */
package app.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class XmlConfig {
    /**
     * 源
     */
    public String sourceXml;

    /**
     * map<字符串, 字符串>
     */
    public HashMap<String, String> textValues;

    /**
     * 项目列表
     */
    public final ArrayList<String> itemList = new ArrayList<>();

    /**
     * 属性值
     */
    public final ArrayList<String> attributeValues = new ArrayList<>();

    /**
     * Callers read the public fields after this returns, since it returns nothing; xmlStr must not
     * be null, because getBytes would throw a NullPointerException that is not caught here.
     */
    public void parse(String xmlStr) {
        if (null == sourceXml || !sourceXml.equals(xmlStr)) {
            // 0 清空文本映射、项目列表与属性值
            textValues = null;
            // These are cleared before parsing starts, so a parse that throws partway leaves
            // whatever was gathered before the error.
            itemList.clear();
            attributeValues.clear();

            // 1 解析XML
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The string becomes bytes in the platform default charset, and setInput below gives
            // the encoding the parser reads them with.
            InputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
            try {
                // 2 配置
                xmlPullParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 105));
                // The first event is START_DOCUMENT; the loop moves on through next() at its
                // bottom.
                int event = xmlPullParser.getEventType();
                // This is the element last built from a start tag's attributes, and it is what a
                // later matching end tag appends.
                XmlElement currentNode = null;
                // This local list hides the field of the same name, so the field is reached below
                // only through this.itemList.
                ArrayList<XmlElement> itemList = null;
                // This stays true from the section's start tag to its end tag; while it is set,
                // each other start tag's text goes into textValues.
                boolean isPaser = false;
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String nodeName = xmlPullParser.getName();
                        // Each of these five tag names starts a fresh local list, dropping what an
                        // earlier one gathered.
                        if (StringDecoder2.decode(new byte[]{}, 4).equals(nodeName)) {
                            itemList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 139).equals(nodeName)) {
                            itemList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 222).equals(nodeName)) {
                            itemList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 43).equals(nodeName)) {
                            itemList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 112).equals(nodeName)) {
                            itemList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 253).equals(nodeName)) {
                            HashMap<String, String> classAttrs = new HashMap<>();
                            // 记录所有元素属性
                            for (int i = 0; i < xmlPullParser.getAttributeCount(); ++i) {
                                String name = xmlPullParser.getAttributeName(i);
                                classAttrs.put(name, xmlPullParser.getAttributeValue(i));
                            }
                            // 用属性创建元素
                            currentNode = new XmlElement(classAttrs);
                        } else {
                            // The section tag is tested first and isPaser second, so inside the
                            // section the item and attribute tags below are stored as plain text
                            // and not handled.
                            if (StringDecoder.decode(new byte[]{}, 37).equals(nodeName)) {
                                // 标记内部结构
                                isPaser = true;
                                // 初始化store
                                this.textValues = new HashMap<>();
                            } else if (isPaser) {
                                // 简单的Text<<str, string>>
                                String text = xmlPullParser.nextText();
                                // nextText leaves the parser on this element's END_TAG, and it
                                // throws if the element has child tags, which the catch below
                                // handles. A repeated tag name overwrites the earlier entry. If
                                // the section tag never appears, textValues stays null.
                                this.textValues.put(nodeName, text);
                            } else if (StringDecoder.decode(new byte[]{}, 80).equals(nodeName)) {
                                String text = xmlPullParser.nextText();
                                if (text.length() > 0) {
                                    // String.split takes a regular expression and drops trailing
                                    // empty strings, so a separator at the end adds no empty item.
                                    String[] strings = text.split(StringDecoder2.decode(new byte[]{}, 218));
                                    // Text made only of separators splits to an empty array and
                                    // adds nothing.
                                    if (strings.length > 0) {
                                        Collections.addAll(this.itemList, strings);
                                    }
                                }
                            } else if (StringDecoder.decode(new byte[]{}, 156).equals(nodeName)) {
                                // The lookup ignores namespaces and returns null when the tag
                                // lacks the attribute, and then nothing is added.
                                String text = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 45));
                                if (null != text) {
                                    this.attributeValues.add(text);
                                }
                            }
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        // 若结束标记是结构
                        String nodeName = xmlPullParser.getName();
                        // currentNode is not reset, so it still refers to the last element built,
                        // even if that was several tags earlier.
                        if (StringDecoder.decode(new byte[]{}, 152).equals(nodeName)) {
                            // 添加到列表中
                            if (null != itemList) {
                                itemList.add(currentNode);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 38).equals(nodeName)) {
                            // 去除标记
                            isPaser = false;
                        }
                    }
                    // 下标后移, 获取下个标签
                    event = xmlPullParser.next();
                }
                // The source is recorded only after the whole document has been read, which lets
                // the check at the top skip the next identical call.
                this.sourceXml = xmlStr;
            } catch (XmlPullParserException | IOException e) {
                // The exception is printed and swallowed, so callers can only tell a failure from
                // sourceXml being null.
                e.printStackTrace();
                // 解析失败的源不算已解析
                this.sourceXml = null;
            }
        }
    }
}

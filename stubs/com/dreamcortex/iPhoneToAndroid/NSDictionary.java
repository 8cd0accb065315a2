// Stand-in for the game-template engine (not in the repository): a dictionary of plist values
// (NSNumber, String, NSMutableDictionary, NSMutableArray), read with key paths such as "a/b/2/c".
package com.dreamcortex.iPhoneToAndroid;

import java.io.InputStream;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NSDictionary {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public Object objectForKey(String key) {
        return map.get(key);
    }

    /** Walks a key path; a number indexes an array. Returns null where the path ends early. */
    public Object getData(String path) {
        Object cur = this;
        for (String key : path.split("/")) {
            if (cur instanceof NSDictionary)
                cur = ((NSDictionary) cur).map.get(key);
            else if (cur instanceof NSMutableArray && key.matches("\\d+")
                    && Integer.parseInt(key) < ((NSMutableArray) cur).count())
                cur = ((NSMutableArray) cur).objectAtIndex(Integer.parseInt(key));
            else
                return null;
        }
        return cur;
    }

    public NSNumber getNSNumber(String path) {
        return (NSNumber) getData(path);
    }

    /** Reads an Apple XML property list whose root is a dictionary. */
    public static NSMutableDictionary dictionaryWithContentsOfStream(InputStream in) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Element plist = builder.parse(in).getDocumentElement();
        return (NSMutableDictionary) parse(firstElement(plist.getFirstChild()));
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    private static Object parse(Element e) {
        String tag = e.getTagName();
        if (tag.equals("dict")) {
            NSMutableDictionary d = new NSMutableDictionary();
            for (Element k = firstElement(e.getFirstChild()); k != null; ) {
                Element v = firstElement(k.getNextSibling());
                d.setObject(parse(v), k.getTextContent());
                k = firstElement(v.getNextSibling());
            }
            return d;
        }
        if (tag.equals("array")) {
            NSMutableArray a = new NSMutableArray();
            for (Element v = firstElement(e.getFirstChild()); v != null; v = firstElement(v.getNextSibling()))
                a.addObject(parse(v));
            return a;
        }
        if (tag.equals("integer") || tag.equals("real"))
            return new NSNumber(Double.parseDouble(e.getTextContent().trim()));
        if (tag.equals("true") || tag.equals("false"))
            return new NSNumber(tag.equals("true") ? 1 : 0);
        return e.getTextContent();
    }

    /** Writes this dictionary as an Apple XML property list. */
    public String toXMLPropertyList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n");
        write(sb, this);
        return sb.append("</plist>\n").toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o instanceof NSDictionary) {
            sb.append("<dict>\n");
            for (Map.Entry<String, Object> en : ((NSDictionary) o).map.entrySet()) {
                sb.append("<key>").append(escape(en.getKey())).append("</key>\n");
                write(sb, en.getValue());
            }
            sb.append("</dict>\n");
        } else if (o instanceof NSMutableArray) {
            sb.append("<array>\n");
            for (int i = 0; i < ((NSMutableArray) o).count(); i++)
                write(sb, ((NSMutableArray) o).objectAtIndex(i));
            sb.append("</array>\n");
        } else if (o instanceof NSNumber) {
            sb.append("<real>").append(((NSNumber) o).doubleValue()).append("</real>\n");
        } else {
            sb.append("<string>").append(escape(String.valueOf(o))).append("</string>\n");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

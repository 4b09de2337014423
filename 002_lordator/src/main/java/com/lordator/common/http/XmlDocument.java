/*
 * Wraps a DOM Document built from a file, a stream, a string or from scratch, and serialises it
 * back through an identity Transformer. Lookups walk the tree by node name: findNodesByName,
 * findNode and getNodeTexts all use the recursive collectNodes from the root element, while
 * findChild looks only one level down. A parse failure in a constructor is printed and leaves
 * document null, so later calls on that instance throw NullPointerException. HttpMessage uses it
 * to read and write XML bodies.
 */
package com.lordator.common.http;

import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Xml文档操作
 * 
 */
public class XmlDocument {

	/**
	 * Replaced wholesale by createRoot; every other method works on whatever document is current.
	 */
	private Document document;

	public XmlDocument() {
		document = createBuilder().newDocument();
	}

	public XmlDocument(File file) {
		try {
			document = createBuilder().parse(file);
			// Joins adjacent text nodes, so getTextContent and child positions reflect the merged
			// text.
			document.normalizeDocument();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public XmlDocument(InputStream in) {
		try {
			document = createBuilder().parse(in);
			document.normalizeDocument();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public XmlDocument(String data) {
		try {
			InputSource inputSource = new InputSource(new StringReader(data));
			document = createBuilder().parse(inputSource);
			document.normalizeDocument();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Depth-first and pre-order, so matches come out in document order and matches nested inside a
	 * match are included: <a><b><b/></b></a> searched for "b" gives both. The starting node itself
	 * is never tested.
	 */
	public static Node[] getNodes(Node rootNode, String tagName) {
		List<Node> result = new ArrayList<Node>();
		collectNodes(result, rootNode, tagName);
		return result.toArray(new Node[0]);
	}

	private static void collectNodes(List<Node> result, Node rootNode, String tagName) {
		NodeList children = rootNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equals(tagName))
				result.add(child);
			collectNodes(result, child, tagName);
		}
	}

	/**
	 * Feature failures are printed and skipped; if no builder can be made, this returns null.
	 */
	private DocumentBuilder createBuilder() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or load external DTDs
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * Searches only direct children; the first match wins, and the result is null when there is
	 * none.
	 */
	public static Node findChild(Node node, String tagName) {
		Node result = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equals(tagName)) {
				result = child;
				break;
			}
		}
		return result;
	}
	
	public String toStringWithoutHeader() {
		String result = toString();
		// The identity transform writes an XML declaration first; this cuts off everything through
		// the first "?>".
		return result.substring(result.indexOf("?>") + 2);
	}

	/**
	 * Despite the parameter name, matching is by plain tag name through findNodesByName, not by an
	 * XPath expression.
	 */
	public String[] getNodeTexts(String xpath) {
		Node[] nodes = findNodesByName(xpath);
		List<String> texts = new ArrayList<String>();
		for (Node node : nodes) {
			texts.add(node.getTextContent());
		}
		return texts.toArray(new String[0]);
	}

	/**
	 * Creates the attribute, or replaces one with the same name. getAttributes is null for
	 * non-element nodes, so this works only on elements.
	 */
	public Attr addAttribute(Node node, String key, Object value) {
		Attr attr = document.createAttribute(key);
		attr.setNodeValue(value.toString());
		node.getAttributes().setNamedItem(attr);
		return attr;
	}

	public Node getRootElement() {
		return document.getDocumentElement();
	}

	/**
	 * Returns null for nodes with no attribute map, such as text nodes, or when the name is
	 * absent.
	 */
	public Node getAttribute(Node node, String name) {
		NamedNodeMap attrs = node.getAttributes();
		return attrs == null ? null : attrs.getNamedItem(name);
	}

	public boolean saveToFile(File file) {
		return FileUtils.bytes2File(toBytes(), file);
	}

	/**
	 * Changes only an existing attribute; it returns false rather than creating one.
	 */
	public boolean setAttribute(Node node, String name, String value) {
		Node attr = getAttribute(node, name);
		if (attr == null)
			return false;
		attr.setNodeValue(value);
		return true;
	}

	public Node[] findNodesByName(String tagName) {
		return getNodes(document.getDocumentElement(), tagName);
	}

	@Override
	public String toString() {
		return ByteUtils.bytesToStr(toBytes(), "UTF-8");
	}

	public String getNodeText(String xpath) {
		Node node = findNode(xpath);
		return node == null ? "" : node.getTextContent();
	}

	public String getAttributeValue(Node node, String name) {
		Node attr = getAttribute(node, name);
		return attr == null ? "" : attr.getNodeValue();
	}

	public byte[] toBytesWithoutHeader() {
		return ByteUtils.strToBytes(toStringWithoutHeader(), "UTF-8");
	}

	public Node findNode(String tagName) {
		Node[] nodes = findNodesByName(tagName);
		return nodes.length == 0 ? null : nodes[0];
	}

	public Node appendChild(Node parent, String nodeName) {
		Element node = document.createElement(nodeName);
		parent.appendChild(node);
		return node;
	}

	public Node createRoot(String rootName) {
		Node result = null;
		try {
			// Builds a new document by parsing a one-element string, discarding any earlier
			// content. If rootName is not a valid XML name, the parse fails and null is returned.
			InputSource inputSource = new InputSource(new StringReader("<" + rootName + "></" + rootName + ">"));
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
			result = document.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On any transform or encoding failure the exception is printed and an empty array is
	 * returned, which saveToFile then passes to FileUtils.
	 */
	public byte[] toBytes() {
		byte[] result = null;
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamResult sr = new StreamResult(baos);
			transformer.transform(source, sr);
			byte[] temp = baos.toByteArray();
			// Decodes the transformer output as UTF-8 and encodes it again as UTF-8.
			result = new String(temp, "UTF-8").getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = new byte[0];
		}
		return result;
	}

}

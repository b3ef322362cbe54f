package br.gov.to.sefaz.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XPathUtils {

  /**
   * Gets the string content.
   *
   * @param expression the expression
   * @param xml the xml
   * @return the string content
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws XPathExpressionException the x path expression exception
   */
  public static String getStringContent(String expression, String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
    // Parsing is not namespace aware, so expressions must use prefixed names literally and not
    // namespace-bound steps.
    Document doc = XmlUtils.stringIntoDocument(xml, false);

    XPath xPath = XPathFactory.newInstance().newXPath();

    XPathExpression xpathExp = xPath.compile(expression);
    // evaluate without a return type yields the string value of the result. A missing node gives
    // "", not null.
    return xpathExp.evaluate(doc);
  }

  /**
   * Gets the string content.
   *
   * @param expression the expression
   * @param document the document
   * @return the string content
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws XPathExpressionException the x path expression exception
   */
  public static String getStringContent(String expression, Document document) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
    XPath xPath = XPathFactory.newInstance().newXPath();

    XPathExpression xpathExp = xPath.compile(expression);
    return xpathExp.evaluate(document);
  }

  /**
   * Get a lista of elementos from xpath
   *
   * @param expression the expression
   * @param xml the string of xml
   * @return the lista of elementos
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   * @throws java.io.IOException
   * @throws javax.xml.xpath.XPathExpressionException
   * @throws javax.xml.transform.TransformerException
   */
  public static List<String> getListaFromXml(String expression, String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, TransformerException {
    List<String> xmls = new ArrayList<>();
    Document doc = XmlUtils.stringIntoDocument(xml, false);
    XPath xPath = XPathFactory.newInstance().newXPath();
    XPathExpression xpathExp = xPath.compile(expression);
    // Each matched node is serialized on its own, with the XML declaration kept, because
    // omitHeader is false.
    NodeList nsl = (NodeList) xpathExp.evaluate(doc, XPathConstants.NODESET);
    // The null check guards the loop. An expression that matches nothing yields an empty list.
    for (int i = 0; (null != nsl) && (i < nsl.getLength()); i++) {
      Node node = nsl.item(i);
      xmls.add(XmlUtils.nodeToString(node, false, false));
    }
    return xmls;
  }

  /**
   * Get the content of element.
   *
   * @param expression the expression
   * @param xml the string of xml
   * @return the elemento content
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   * @throws java.io.IOException
   * @throws javax.xml.xpath.XPathExpressionException
   * @throws javax.xml.transform.TransformerException
   */
  public static String getElementContent(String expression, String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, TransformerException {
    String element = "";
    XPath xPath = XPathFactory.newInstance().newXPath();
    Document doc = XmlUtils.stringIntoDocument(xml, false);
    XPathExpression xpathExp = xPath.compile(expression);

    // Only the first matching node is used, and only its first child is serialized. For element
    // content, that is usually its text node.
    Node node = (Node) xpathExp.evaluate(doc, XPathConstants.NODE);
    // "" is returned when nothing matches or the match has no children.
    if ((node != null) && (node.getFirstChild() != null)) {
      element = XmlUtils.nodeToString(node.getFirstChild(), false, false);
    }

    return element;
  }
}

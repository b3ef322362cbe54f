package br.gov.to.sefaz.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public final class XmlUtils {

  private XmlUtils() {
  }

  /**
   * Convert string to docuent.
   *
   * @param xml the xml
   * @return the document
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static Document stringIntoDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
    // This overload is always namespace aware, unlike the two-argument one.
    fac.setNamespaceAware(Boolean.TRUE);
    // Disabling external entities prevents the parser from reading external resources while
    // building the document.
    fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
    fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // The string is encoded as UTF-8 bytes. An encoding declaration in the prolog that disagrees
    // with UTF-8 would misread non-ASCII characters.
    byte[] bytes = xml.getBytes(Charset.forName(StandardCharsets.UTF_8.displayName()));
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    return fac.newDocumentBuilder().parse(bis);
  }

  /**
   * Convert string to document.
   *
   * @param xml the xml
   * @param namespaces the namespaces - Specifies that the parser produced by
   * this code will provide support for XML namespaces. By default the value of
   * this is set to 'false'
   * @return the document
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static Document stringIntoDocument(String xml, boolean namespaces) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
    fac.setNamespaceAware(namespaces);
    fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
    fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    byte[] bytes = xml.getBytes(Charset.forName(StandardCharsets.UTF_8.displayName()));
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    return fac.newDocumentBuilder().parse(bis);
  }

  /**
   * Convert string to document.
   *
   * @param xml the xml
   * @param namespaces the namespaces - Specifies that the parser produced by
   * this code will provide support for XML namespaces. By default the value of
   * this is set to 'false'
   * @param encoding the encoding The names "UTF8", "UTF-8".
   * @return the document
   * @throws ParserConfigurationException the parser configuration exception
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static Document stringIntoDocumentPar(String xml, boolean namespaces, String encoding) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
    fac.setNamespaceAware(namespaces);
    fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
    fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // Charset.forName throws on an unknown or null encoding name before any parsing starts.
    byte[] bytes = xml.getBytes(Charset.forName(encoding));
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    return fac.newDocumentBuilder().parse(bis);
  }

  /**
   * Convert document to string (XML).
   *
   * @param doc the doc
   * @param encoding the encoding.
   * @return the string
   * @throws TransformerException the transformer exception
   */
  public static String documentToString(Document doc, String encoding) throws TransformerException {
    StringWriter output = new StringWriter();
    TransformerFactory factory = TransformerFactory.newInstance();
    Transformer transformer = factory.newTransformer();
    if (encoding != null) {
      // When no encoding is given, the transformer keeps its default output encoding.
      transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
    }
    transformer.transform(new DOMSource(doc), new StreamResult(output));
    // The writer keeps the characters; the encoding is only named in the prolog.
    return output.toString();
  }

  /**
   * Convert a Object to XML string.
   *
   * @param obj the obj
   * @param encoding the encoding.
   * @param outputFormatted the output formatted.
   * @return the string (XML).
   * @throws JAXBException the JAXB exception
   */
  public static String jaxbObjectToString(Object obj, String encoding, boolean outputFormatted) throws JAXBException {
    StringWriter writer = new StringWriter();
    // A new JAXBContext is built on every call from the runtime class of obj. A null obj throws.
    JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
    Marshaller marshaller = jaxbContext.createMarshaller();
    if (encoding != null) {
      marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
    }
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, outputFormatted);
    marshaller.marshal(obj, writer);

    return writer.toString();
  }

  /**
   * Convert XML string into object.
   *
   * @param xml the xml
   * @param objectContextJAXB the object context jaxb
   * @return the object
   * @throws JAXBException the JAXB exception
   */
  public static Object stringIntoJaxbObject(String xml, Object objectContextJAXB) throws JAXBException {
    JAXBContext context = JAXBContext.newInstance(objectContextJAXB.getClass());
    Unmarshaller unmarshaller = context.createUnmarshaller();
    Reader reader = new StringReader(xml);
    // The cast checks that the unmarshalled root is the same class as the sample object; otherwise
    // a ClassCastException is thrown.
    return objectContextJAXB.getClass().cast(unmarshaller.unmarshal(reader));
  }

  /**
   * Checks whether the XML is valid.
   *
   * @param conteudoXML Content of XML
   * @param pathXSD path of XSD
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static void xmlValidade(String conteudoXML, String pathXSD) throws SAXException, IOException {
    SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    File schemaLocation = new File(pathXSD);
    Schema schema = factory.newSchema(schemaLocation);
    Validator validator = schema.newValidator();
    // Empty values block access to external DTDs and schemas referenced by the instance document.
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    // Bytes come from the platform default charset, which must match any encoding declared in the
    // XML.
    Source source = new StreamSource(new ByteArrayInputStream(conteudoXML.getBytes()));
    // The default handler throws on the first error, so an invalid document surfaces as a
    // SAXException.
    validator.validate(source);
  }

  /**
   * Validates an xml and generates a log.
   *
   * @param conteudoXML Contents of an XML (String)
   * @param pathXSD Absolut path of schema xsd
   * @throws SAXException the SAX exception
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static void validaXmlEGeraLog(String conteudoXML, String pathXSD) throws SAXException, IOException {
    SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    File schemaLocation = new File(pathXSD);
    Schema schema = factory.newSchema(schemaLocation);
    Validator validator = schema.newValidator();
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    Source source = new StreamSource(new ByteArrayInputStream(conteudoXML.getBytes()));

    // ErrorHandlerImpl decides whether errors stop validation or are only recorded.
    ErrorHandler errorHandler = new ErrorHandlerImpl();
    validator.setErrorHandler(errorHandler);

    validator.validate(source);

  }

  /**
   * Convert Node to String (XML).
   *
   * @param node the node
   * @param indent to use or not indentation
   * @param omitHeader to use or not omit header
   * @return the xml conteudo
   * @throws TransformerException the transformer exception
   */
  public static String nodeToString(Node node, Boolean indent, Boolean omitHeader) throws TransformerException {
    StringWriter writer = new StringWriter();
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // Unboxing a null Boolean here throws a NullPointerException.
    if (omitHeader) {
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }
    if (indent) {
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    }
    transformer.transform(new DOMSource(node), new StreamResult(writer));
    return writer.toString();
  }

  /**
   * To string.
   *
   * @param node the node
   * @param encoding the encoding.
   * @param indent the indent
   * @param omitHeader the omit header
   * @return the string
   * @throws TransformerException the transformer exception
   */
  public static String nodeToString(Node node, String encoding, Boolean indent, Boolean omitHeader) throws TransformerException {
    StringWriter writer = new StringWriter();
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    if (omitHeader) {
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }
    if (indent) {
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    }
    if (encoding != null) {
      transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
    }
    transformer.transform(new DOMSource(node), new StreamResult(writer));
    return writer.toString();
  }

  /**
   * Convert a object to org.w3c.dom.Element
   *
   * @param obj the obj
   * @return the element
   */
  public static Element jaxbObjectToElement(Object obj) {
    Element element = null;
    try {
      // Marshalling and reparsing produces a DOM element detached from any caller's document.
      String xml = XmlUtils.jaxbObjectToString(obj, StandardCharsets.UTF_8.displayName(), Boolean.FALSE);
      Document document = XmlUtils.stringIntoDocument(xml);
      element = document.getDocumentElement();
    } catch (JAXBException | ParserConfigurationException | SAXException | IOException e) {
      e.printStackTrace();
    }
    return element;
  }

  /**
   * Buscar elemento por nome de atributo. Method that search and return an
   * Element inside of root element, by attribute name
   *
   * @param node the node
   * @param id the id
   * @return the element
   */
  public static Element buscarElementoPorNomeDeAtributo(Node node, String id) {
    Element element = null;
    NodeList list = node.getChildNodes();
    for (int i = 0; i < list.getLength(); i++) {
      Node childNode = list.item(i);
      if (childNode.hasAttributes()) {
        for (int j = 0; j < childNode.getAttributes().getLength(); j++) {
          // A match needs an attribute whose name equals id. The attribute's value is not
          // compared.
          if (childNode.getAttributes().item(j).getNodeName().equals(id) && (childNode.getNodeType() == Node.ELEMENT_NODE)) {
            element = (Element) childNode;
          }
        }
      }
      // Recursion continues after a match, so the last matching element in document order wins.
      Element found = buscarElementoPorNomeDeAtributo(childNode, id);
      if (found != null) {
        element = found;
      }
    }

    return element;
  }

  /**
   * Remove xmlss, preambule, etc.
   *
   * @param xmlString
   * @return
   */
  public static String removeXmlStringNamespaceAndPreamble(String xmlString) {
    // This is regex-based text editing, not parsing. Attribute text containing "xmlns" or "<x:"
    // would be altered too.
    return xmlString.replaceAll("(<\\?[^<]*\\?>)?", "") /* remove preamble */
            .replaceAll("xmlns.*?(\"|\').*?(\"|\')", "") /* remove xmlns declaration */
            .replaceAll("(<)(\\w+:)(.*?>)", "$1$3") /* remove opening tag prefix */
            .replaceAll("(</)(\\w+:)(.*?>)", "$1$3"); /* remove closing tags prefix */
  }
}

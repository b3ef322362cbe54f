package br.gov.to.sefaz.utils;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XsltUtils {
  /**
   * Gets the conteudo xml em html.
   *
   * @param pathXslt the path xslt
   * @param xml the xml
   * @return the conteudo xml em html
   */
  public static String getConteudoXmlEmHtml(String pathXslt, String xml) {
    try {
      // The XML is read as characters, so its text reaches the parser intact whatever the prolog
      // declares.
      Reader stream = new StringReader(xml);

      TransformerFactory tFactory = TransformerFactory.newInstance();
      Source xslDoc = new StreamSource(pathXslt);
      SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setNamespaceAware(true);
      // The input is read through a SAXParser with external entities and external DTD loading
      // turned off. The stylesheet itself is loaded by the default factory.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      XMLReader xmlReader = spf.newSAXParser().getXMLReader();
      Source xmlDoc = new SAXSource(xmlReader, new InputSource(stream));

      // The stylesheet is compiled on every call.
      Transformer transformer = tFactory.newTransformer(xslDoc);

      StringWriter writer = new StringWriter();
      transformer.transform(xmlDoc, new StreamResult(writer));
      return writer.getBuffer().toString();
    } catch (Exception e) {
      return "";
    }
  }
}

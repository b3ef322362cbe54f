/*
 * Exercises the XML helpers end to end: parsing text into a DOM with and without namespace
 * awareness, writing nodes back as text in a chosen encoding, JAXB marshalling both ways, XSD
 * validation in its throwing and its logging form, attribute search and namespace stripping.
 * Validation tests read the schema file from the test resources, and the logging test listens on
 * the logger of the error handler so it can see every error reported.
 */
package br.gov.to.sefaz.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class XmlUtilsTest {

  private static final String XSD = "src/test/resources/numeros.xsd";

  /** A caller's JAXB class. */
  @XmlRootElement
  public static class Pessoa {
    public String nome;
  }

  @Test
  void stringIntoDocumentParsesOrThrows() throws Exception {
    // The one-argument form is namespace-aware, so the root reports the URI bound to its prefix.
    assertEquals("urn:x", XmlUtils.stringIntoDocument("<x:r xmlns:x='urn:x'/>").getDocumentElement().getNamespaceURI());
    assertEquals("x:r", XmlUtils.stringIntoDocument("<x:r xmlns:x='urn:x'/>", false).getDocumentElement().getTagName());
    // The bytes are decoded with the given charset, so the accented text survives the round trip.
    Document doc = XmlUtils.stringIntoDocumentPar("<?xml version='1.0' encoding='ISO-8859-1'?><r>Ação</r>", true, "ISO-8859-1");
    assertEquals("Ação", doc.getDocumentElement().getTextContent());
    // Unclosed markup throws in both the namespace-aware and the plain mode.
    assertThrows(SAXException.class, () -> XmlUtils.stringIntoDocument("<r>"));
    assertThrows(SAXException.class, () -> XmlUtils.stringIntoDocument("<r>", false));
  }

  @Test
  void documentToStringKeepsCharactersInAnyEncoding() throws Exception {
    Document doc = XmlUtils.stringIntoDocument("<r><nome>Ação</nome></r>", false);
    String iso = XmlUtils.documentToString(doc, "ISO-8859-1");
    // The header names the requested encoding while the text keeps its accented characters.
    assertTrue(iso.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""), iso);
    assertTrue(iso.endsWith("<r><nome>Ação</nome></r>"), iso);
    // A null encoding is accepted and still gives the same body.
    assertTrue(XmlUtils.documentToString(doc, null).endsWith("<r><nome>Ação</nome></r>"));
  }

  @Test
  void nodeToStringIndentsAndOmitsTheHeader() throws Exception {
    Document doc = XmlUtils.stringIntoDocument("<r><a>1</a></r>");
    // With these flags there is no header and no indentation, so the output equals the input
    // markup.
    assertEquals("<r><a>1</a></r>", XmlUtils.nodeToString(doc, false, true));
    // With the flags the other way round there is a header and whitespace is inserted between the
    // tags.
    assertTrue(XmlUtils.nodeToString(doc, true, false).matches("(?s)<\\?xml.*\\?>\\s*<r>\\s+<a>1</a>\\s+</r>\\s*"));
    assertTrue(XmlUtils.nodeToString(doc, "ISO-8859-1", false, false).startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""));
    // A null encoding is accepted by the four-argument form as well.
    assertEquals("<r><a>1</a></r>", XmlUtils.nodeToString(doc, null, false, true));
  }

  @Test
  void jaxbRoundTrip() throws Exception {
    Pessoa pessoa = new Pessoa();
    pessoa.nome = "Ação";
    String xml = XmlUtils.jaxbObjectToString(pessoa, "UTF-8", false);
    assertTrue(xml.endsWith("<pessoa><nome>Ação</nome></pessoa>"), xml);
    // The second argument is an instance of the target class, so the result is cast back to it.
    assertEquals("Ação", ((Pessoa) XmlUtils.stringIntoJaxbObject(xml, new Pessoa())).nome);
    Element element = XmlUtils.jaxbObjectToElement(pessoa);
    assertEquals("pessoa", element.getTagName());
    assertEquals("Ação", element.getTextContent());
  }

  @Test
  void xmlValidadeThrowsOnAnInvalidDocument() throws Exception {
    // A valid document returns normally.
    XmlUtils.xmlValidade("<r><n>1</n></r>", XSD);
    // A value the schema rejects makes this form throw.
    assertThrows(SAXException.class, () -> XmlUtils.xmlValidade("<r><n>abc</n></r>", XSD));
  }

  @Test
  void validaXmlEGeraLogLogsEveryErrorAndStopsOnMalformedText() throws Exception {
    List<String> messages = new ArrayList<>();
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        messages.add(record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    // The handler is attached to the logger used by the error handler and removed in finally, so
    // other tests are not left with it.
    Logger logger = Logger.getLogger(ErrorHandlerImpl.class.getName());
    logger.addHandler(handler);
    try {
      XmlUtils.validaXmlEGeraLog("<r><n>1</n></r>", XSD);
      assertTrue(messages.isEmpty(), messages.toString());
      // Both bad values show up in the log, so validation goes on after the first error instead of
      // stopping.
      XmlUtils.validaXmlEGeraLog("<r><n>abc</n><n>xyz</n></r>", XSD);
      assertTrue(messages.stream().anyMatch(m -> m.contains("abc")), messages.toString());
      assertTrue(messages.stream().anyMatch(m -> m.contains("xyz")), messages.toString());
      // An unclosed element is a fatal error and is thrown, not logged.
      assertThrows(SAXException.class, () -> XmlUtils.validaXmlEGeraLog("<r><n>1</n>", XSD));
    } finally {
      logger.removeHandler(handler);
    }
  }

  @Test
  void buscarElementoPorNomeDeAtributoFindsTheLastMatchOfEachCall() throws Exception {
    Element a = XmlUtils.buscarElementoPorNomeDeAtributo(XmlUtils.stringIntoDocument("<r><a id='1'/></r>"), "id");
    assertEquals("a", a.getTagName());
    assertNull(XmlUtils.buscarElementoPorNomeDeAtributo(XmlUtils.stringIntoDocument("<r><b/></r>"), "id"));
    // Only attribute names count: an attribute whose value is id does not match.
    assertNull(XmlUtils.buscarElementoPorNomeDeAtributo(XmlUtils.stringIntoDocument("<r><b x='id'/></r>"), "id"));
    Document doc = XmlUtils.stringIntoDocument("<r><a id='1'><b id='2'/></a><c/></r>");
    // With a nested match and a later sibling without one, the inner b is the one returned.
    assertEquals("b", XmlUtils.buscarElementoPorNomeDeAtributo(doc, "id").getTagName());
  }

  @Test
  void removeXmlStringNamespaceAndPreambleLeavesPlainTags() {
    String xml = "<?xml version=\"1.0\"?><ns:r xmlns:ns=\"urn:x\"><ns:a>1</ns:a></ns:r>";
    // Prefixes, the namespace declaration and the header are removed, and a space is left where
    // the declaration was.
    assertEquals("<r ><a>1</a></r>", XmlUtils.removeXmlStringNamespaceAndPreamble(xml));
  }
}

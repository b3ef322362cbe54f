/*
 * Runs XPath expressions over a small two-branch document, given both as text and as a parsed
 * document, and checks the matched text or the serialized matches, including what comes back when
 * nothing matches.
 */
package br.gov.to.sefaz.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class XPathUtilsTest {

  private static final String XML = "<r><a><b>1</b></a><a><b>2</b></a></r>";
  private static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  @Test
  void getStringContentFromTextAndFromDocument() throws Exception {
    assertEquals("1", XPathUtils.getStringContent("/r/a[1]/b", XML));
    assertEquals("2", XPathUtils.getStringContent("/r/a[2]/b", XmlUtils.stringIntoDocument(XML)));
    // A path with no match gives empty text, not null.
    assertEquals("", XPathUtils.getStringContent("/r/c", XML));
  }

  @Test
  void getListaFromXmlSerializesEachMatchInOrder() throws Exception {
    // Each match is serialized as its own document with a UTF-8 header, in document order, and no
    // match gives an empty list.
    assertEquals(Arrays.asList(HEADER + "<b>1</b>", HEADER + "<b>2</b>"), XPathUtils.getListaFromXml("//b", XML));
    assertEquals(Collections.emptyList(), XPathUtils.getListaFromXml("//c", XML));
  }

  @Test
  void getElementContentSerializesTheFirstChildOfTheFirstMatch() throws Exception {
    // The first child of the first a element is the b holding 1.
    assertEquals(HEADER + "<b>1</b>", XPathUtils.getElementContent("/r/a", XML));
    assertEquals("", XPathUtils.getElementContent("/r/c", XML));
  }
}

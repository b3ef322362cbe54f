/*
 * Runs a stylesheet from the test resources over small documents and checks the HTML text
 * produced, with and without accents and prologs, and what comes back when the stylesheet file is
 * missing.
 */
package br.gov.to.sefaz.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class XsltUtilsTest {

  private static final String XSL = "src/test/resources/nome.xsl";

  @Test
  void transformsXmlIntoHtml() {
    // Trimmed because the transform may add whitespace around the paragraph.
    assertEquals("<p>Acao</p>", XsltUtils.getConteudoXmlEmHtml(XSL, "<r><nome>Acao</nome></r>").trim());
  }

  @Test
  void keepsAccentsWhateverThePrologSays() {
    String[] prologs = {"", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"};
    for (String prolog : prologs) {
      String html = XsltUtils.getConteudoXmlEmHtml(XSL, prolog + "<r><nome>Ação</nome></r>");
      // The accents may come out as HTML entities or as literal characters, and either is accepted
      // for every prolog.
      assertTrue(html.contains("A&ccedil;&atilde;o") || html.contains("Ação"), prolog + " gave " + html);
    }
  }

  @Test
  void missingStylesheetGivesEmptyText() {
    // A missing stylesheet gives empty text instead of an exception.
    assertEquals("", XsltUtils.getConteudoXmlEmHtml("src/test/resources/none.xsl", "<r><nome>Acao</nome></r>"));
  }
}

/*
 * Checks the text helpers by fixed inputs and their expected outputs, covering null, empty and
 * invalid input next to the normal case.
 */
package br.gov.to.sefaz.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

  @Test
  void isStringIsFalseOnlyForNull() {
    assertTrue(StringUtils.isString(""));
    assertFalse(StringUtils.isString(null));
  }

  @Test
  void formatStringFillsTheMaskOrGivesEmptyText() {
    assertEquals("123.456.789-01", StringUtils.formatString("###.###.###-##", "12345678901"));
    // A single non-digit in the value gives empty text instead of a partly filled mask.
    assertEquals("", StringUtils.formatString("###.###.###-##", "1234567890A"));
  }

  @Test
  void numbersOnlyKeepsDigits() {
    assertEquals("12345678901", StringUtils.numbersOnly("CPF 123.456.789-01"));
    assertEquals("", StringUtils.numbersOnly(null));
  }

  @Test
  void normalizeDropsAccentsAndSymbols() {
    // Outer spaces, accents and the ordinal signs are dropped and letters are upper-cased, while
    // the comma and inner spaces stay.
    assertEquals("ACAO E OTIMA, NANDU", StringUtils.normalize("  Ação é ótima, ñandú ª º "));
    assertNull(StringUtils.normalize(null));
    assertEquals("", StringUtils.normalize(""));
  }

  @Test
  void encodingStringReadsTheBytesInAnotherCharset() {
    // Each accented letter comes back as two characters, and an unknown charset name gives null
    // instead of an exception.
    assertEquals("AÃ§Ã£o", StringUtils.encodingString("Ação", "ISO-8859-1"));
    assertNull(StringUtils.encodingString("Ação", "NO-SUCH-CHARSET"));
  }

  @Test
  void getStringFromInputStreamJoinsTheLines() {
    byte[] bytes = "Ação\nfim".getBytes(StandardCharsets.UTF_8);
    // The line break is dropped, so the lines are joined with nothing between them.
    assertEquals("Açãofim", StringUtils.getStringFromInputStream(new ByteArrayInputStream(bytes)));
  }
}

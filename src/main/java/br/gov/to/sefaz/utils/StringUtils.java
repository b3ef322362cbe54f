/*
 * Static string helpers for masking, digit extraction, accent and symbol stripping, charset
 * re-reading and reading a stream into one string. They share no state. The methods that catch
 * checked exceptions log them at SEVERE and return a fallback value instead of throwing.
 */
package br.gov.to.sefaz.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.MaskFormatter;

public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Checks if is string.
   *
   * @param str the str
   * @return true, if is string
   */
  public static boolean isString(String str) {
    // A non-null String argument always passes instanceof, so this returns false only for null.
    return str instanceof String;
  }

  /**
   * Formata String.
   *
   * @param mascara the mascara
   * @param texto the texto
   * @return the string
   */
  public static String formatString(String mascara, String texto) {
    // Stays empty when the text does not fit the mask and a ParseException is caught.
    String textoFormatado = "";
    try {
      MaskFormatter frmt = new MaskFormatter(mascara);
      // The input holds only the characters for the mask placeholders, and the formatter inserts
      // the literals, so mask "###.###" with "123456" gives "123.456".
      frmt.setValueContainsLiteralCharacters(Boolean.FALSE);
      textoFormatado = frmt.valueToString(texto);
    } catch (ParseException ex) {
      Logger.getLogger(StringUtils.class.getName()).log(Level.SEVERE, null, ex);
    }

    return textoFormatado;

  }

  /**
   * Returns only the numbers found in a string.
   *
   * @param value
   * @return
   */
  public static String numbersOnly(String value) {
    StringBuilder result = new StringBuilder();
    if (value != null) {
      for (int i = 0; i < value.length(); i++) {
        // Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
        if (Character.isDigit(value.charAt(i))) {
          result.append(value.charAt(i));
        }
      }

    }
    return result.toString();
  }

  /**
   * Remove acentos.
   *
   * @param str the str
   * @return the string
   */
  public static String normalize(String str) {
    String textoRet = str;
    // Null and empty input are returned as given.
    if ((textoRet != null) && (str.length() > 0)) {
      // The result is upper case, with accented capitals then mapped to plain letters, so "São
      // João" becomes "SÃO JOÃO" and then "SAO JOAO".
      textoRet = textoRet.toUpperCase(Locale.ENGLISH);
      textoRet = textoRet.replaceAll("[ãâàáä]", "a");
      textoRet = textoRet.replaceAll("[êèéë]", "e");
      textoRet = textoRet.replaceAll("[îìíï]", "i");
      textoRet = textoRet.replaceAll("[õôòóö]", "o");
      textoRet = textoRet.replaceAll("[ûúùü]", "u");
      textoRet = textoRet.replaceAll("[ÃÂÀÁÄ]", "A");
      textoRet = textoRet.replaceAll("[ÊÈÉË]", "E");
      textoRet = textoRet.replaceAll("[ÎÌÍÏ]", "I");
      textoRet = textoRet.replaceAll("[ÕÔÒÓÖ]", "O");
      textoRet = textoRet.replaceAll("[ÛÙÚÜ]", "U");
      textoRet = textoRet.replaceAll("ç", "c");
      textoRet = textoRet.replace("Ç", "C");
      textoRet = textoRet.replace("ñ", "n");
      textoRet = textoRet.replace("Ñ", "N");
      textoRet = textoRet.replaceAll("~", "");
      textoRet = textoRet.replace("^", "");
      textoRet = textoRet.replaceAll("'", "");
      textoRet = textoRet.replaceAll("ª", "");
      textoRet = textoRet.replaceAll("´", "");
      textoRet = textoRet.replaceAll("`", "");
      textoRet = textoRet.replaceAll("¨", "");
      textoRet = textoRet.replaceAll("º", "");
      textoRet = textoRet.replaceAll("°", "");
      textoRet = textoRet.replaceAll("<", "");
      textoRet = textoRet.replaceAll(">", "");
      textoRet = textoRet.replaceAll("&", "");
      textoRet = textoRet.replaceAll("\"", "");
      textoRet = textoRet.replaceAll("'", "");
      // Trimming runs after the removals, so whitespace left at an edge by a removed symbol also
      // goes, as "\"ABC \"" becomes "ABC".
      textoRet = textoRet.trim();
    }
    return textoRet;
  }

  /**
   * Encoding string.
   *
   * @param str the str
   * @param encoding the encoding
   * @return the string
   */
  public static String encodingString(String str, String encoding) {
    String result = null;
    if (str != null) {
      try {
        // The bytes use the platform default charset and are then decoded with the named encoding,
        // so the text is unchanged only when the two agree. The result is null for null input or
        // an unsupported encoding.
        byte[] bytes = str.getBytes();
        result = new String(bytes, encoding);
      } catch (UnsupportedEncodingException ex) {
        Logger.getLogger(StringUtils.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    return result;
  }

  /**
   * Returns the string from InputStream
   *
   * @param is the InputStream
   * @return String
   */
  public static String getStringFromInputStream(InputStream is) {
    BufferedReader reader = null;
    StringBuilder sb = new StringBuilder();
    String line;

    try {
      // The stream is decoded with the platform default charset.
      reader = new BufferedReader(new InputStreamReader(is));
      while ((line = reader.readLine()) != null) {
        // readLine drops line terminators and nothing is put back, so "a\nb" becomes "ab".
        sb.append(line);
      }
    } catch (IOException e) {
      Logger.getLogger(StringUtils.class.getName()).log(Level.SEVERE, null, e);
    } finally {
      if (reader != null) {
        try {
          // Closing the reader also closes the caller's stream.
          reader.close();
        } catch (IOException e) {
          Logger.getLogger(StringUtils.class.getName()).log(Level.SEVERE, null, e);
        }
      }
    }
    return sb.toString();
  }

}

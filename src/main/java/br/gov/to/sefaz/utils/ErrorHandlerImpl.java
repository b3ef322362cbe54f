package br.gov.to.sefaz.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for XSD validation: warnings and errors are written to the log and validation goes
 * on, so every error of the document is recorded; a fatal error stops validation.
 */
public class ErrorHandlerImpl implements ErrorHandler {

  /**
   * Tests attach a log handler by this logger's name, so renaming the class changes where
   * validation messages go.
   */
  private static final Logger LOGGER = Logger.getLogger(ErrorHandlerImpl.class.getName());

  /**
   * Logs a warning and lets validation go on.
   *
   * @param exception the warning
   */
  @Override
  public void warning(SAXParseException exception) {
    LOGGER.log(Level.WARNING, exception.getMessage(), exception);
  }

  /**
   * Logs a validation error and lets validation go on.
   *
   * @param exception the error
   */
  @Override
  public void error(SAXParseException exception) {
    // Not throwing here lets validation go on, so every invalid value in one document gets its own
    // log record.
    LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
  }

  /**
   * Stops validation: the text is not well-formed XML.
   *
   * @param exception the fatal error
   * @throws SAXException always, the given exception
   */
  @Override
  public void fatalError(SAXParseException exception) throws SAXException {
    // Rethrowing the same exception stops the parser.
    throw exception;
  }
}

/*
 * Joins the error strings into one message, each followed by a comma: errors a and b give "Errors:
 * a, b, ".
 */
package com.velleria.java.model.validation;

import java.util.List;

public final class ValidationException extends Exception {
  public ValidationException(List errors) {
    super(buildMessage(errors));
  }

  private static String buildMessage(List errors) {
    StringBuffer text = new StringBuffer();

    text.append("Errors: ");
    for (String error : (List<String>) errors) {
      text.append(error + ", ");
    }

    return text.toString();
  }
}

/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.renvoto.guoshantang.base.exception;

public class DataParseException extends Exception {
    public DataParseException() {
    }
}

/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.renvoto.guoshantang.base.exception;

public class ClientException extends Exception {
    public ClientException() {
    }

}

/*
 * Checked exception relying on the implicit default constructor, so it carries no message or
 * cause.
 */
package com.renvoto.guoshantang.base.exception;

public class ServerException extends Exception {

}

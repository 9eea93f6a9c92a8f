/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.fenlenix.pms.util.js;

public class FilePojo {
}

/*
 * Holds the data-binding id constant _all, fixed at zero.
 */
package br.com.melmera.rotinadivertida;

public class BR {
  public static final int _all = 0;
}

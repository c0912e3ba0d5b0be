// Stand-in for Google's UMP consent SDK: a consent error (never raised by the stand-in).
package com.google.android.ump;

/**
 * Carries no code or message, unlike UMP's FormError.
 */
public class FormError {
}

/* Stand-in for Google Play services' exception, which is not rebuilt here. */
package com.google.android.gms.common;

/**
 * Carries no error code here, unlike Play services.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}

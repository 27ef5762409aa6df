/* Stand-in for the old Facebook SDK's Facebook class, which is not rebuilt here (only a field type). */
package com.facebook.android;

/**
 * Empty here; the old SDK's class has authorize, request and dialog methods.
 */
public class Facebook {
}

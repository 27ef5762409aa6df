/* Stand-in for the Facebook SDK's FacebookException, which is not rebuilt here. */
package com.facebook;

/**
 * Only a no-argument constructor here; the SDK's class also takes a message.
 */
public class FacebookException extends RuntimeException {
}

/* Stand-in for the Facebook SDK's FacebookOperationCanceledException, which is not rebuilt here. */
package com.facebook;

/**
 * Only a no-argument constructor here, unlike the SDK's class.
 */
public class FacebookOperationCanceledException extends FacebookException {
}

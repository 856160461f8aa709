// Stand-in for the ad SDK's AdRequest: an empty request, as the activities make one.
package com.google.ads;

/**
 * Empty, unlike the SDK class, which holds request settings.
 */
public class AdRequest {
}

// Stand-in for the old AdMob SDK's com.google.ads.AdRequest: an empty request, no network.
package com.google.ads;

public class AdRequest {
}

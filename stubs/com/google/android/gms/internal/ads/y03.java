// Stand-in for an ad SDK's internal view delegate, which no registry serves: it only holds the
// listener, the ad size and the ad unit id that AdContainerView reads and writes. It loads no ads.
package com.google.android.gms.internal.ads;

import adapi.AdDimensions;
import adapi.AdEventListener;

public final class y03 {
  private AdEventListener listener;
  private AdDimensions adSize;
  private String adUnitId;

  public AdEventListener b() {
    return listener;
  }

  public AdDimensions c() {
    return adSize;
  }

  public String e() {
    return adUnitId;
  }

  public void m(AdEventListener listener) {
    this.listener = listener;
  }

  public void n(AdDimensions adSize) {
    this.adSize = adSize;
  }

  public void o(String adUnitId) {
    this.adUnitId = adUnitId;
  }
}

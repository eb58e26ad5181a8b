// Stand-in for an ad SDK's internal logger, which no registry serves: only the call that
// AdContainerView makes, writing to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class kn {
  private kn() {}

  public static void c(String message, Throwable error) {
    Log.e("Ads", message, error);
  }
}

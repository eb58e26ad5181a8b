// Stand-in for an ad SDK's listener type, which no registry serves: a caller extends it to hear
// of ad events. This stand-in loads no ads, so it sends none.
package adapi;

public abstract class AdEventListener {}

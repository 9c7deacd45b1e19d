// Stand-in for the ad network's ad request: no ad network is here. `new ny.a().a()` builds an empty
// request that NativeExpressAdView.a(ny) takes and ignores.
package unnamed;

public class ny {

    public static class a {
        public ny a() {
            return new ny();
        }
    }
}

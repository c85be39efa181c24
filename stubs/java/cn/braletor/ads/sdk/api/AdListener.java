// Stand-in for the closed ad SDK's listener type cn.braletor.ads.sdk.api.AdListener (compile-time only;
// the app passes it through and calls none of its methods).
package cn.braletor.ads.sdk.api;

public interface AdListener {
}

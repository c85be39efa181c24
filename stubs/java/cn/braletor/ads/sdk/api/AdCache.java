// Stand-in for the closed ad SDK's cache type cn.braletor.ads.sdk.api.AdCache (compile-time only; no members
// are used).
package cn.braletor.ads.sdk.api;

public class AdCache {
}

// Stand-in for the closed ad SDK's cache bean cn.braletor.advert.cache.bean.AdCache (compile-time only; no
// members are used).
package cn.braletor.advert.cache.bean;

public class AdCache {
}

package net.duohuo.core.net.cache;

public enum CachePolicy {
    /** Never read or write the cache. */
    POLICY_NOCACHE,
    /** Store each good answer; give the stored one back when the network fails. */
    POLICY_ON_NET_ERROR
}

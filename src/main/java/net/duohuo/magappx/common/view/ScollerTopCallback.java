package net.duohuo.magappx.common.view;

/** The title bar was tapped: scroll the page back to its top. */
public interface ScollerTopCallback {
    void scollToTop();
}

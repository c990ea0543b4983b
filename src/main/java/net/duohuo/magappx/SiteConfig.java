package net.duohuo.magappx;

import net.duohuo.core.util.Preference;

/** The site's settings as the backend gives them, kept between starts. */
public class SiteConfig extends Preference {
    public boolean isOpenMyTag;
    public boolean isOpenCert;
    /** Hosts (comma separated) whose pages get the user's token in the user agent. */
    public String domainWhite = "";
    /** Hosts (comma separated) of partners, which get a union token. */
    public String domainCooperation = "";
}

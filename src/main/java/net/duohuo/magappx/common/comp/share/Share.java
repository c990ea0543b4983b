package net.duohuo.magappx.common.comp.share;

/** What is shared: title, text, picture and link; platforms "ALL" or a comma list. */
public class Share {
    public String title;
    public String description;
    public String pic;
    public String url;
    public String platforms;
    public String toChatUrl;
    public String originalUrl;
}

/*
 * Mutable parameters for posting a comment: an article id, the comment text, a divcol string and
 * the id of the comment being replied to.
 */
package cn.com.mivetia.bdy.basic.entity.param;

public class CommentUserParam {
    private Long artid;
    private String content;
    private String divcol;
    /**
     * Starts at -1 rather than null, so a comment built without calling setReplyid still carries a
     * numeric reply id.
     */
    private Long replyid=-1L;

    public Long getArtid() {
        return artid;
    }

    public void setArtid(Long artid) {
        this.artid = artid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public Long getReplyid() {
        return replyid;
    }

    public void setReplyid(Long replyid) {
        this.replyid = replyid;
    }
}

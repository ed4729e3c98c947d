/*
 * Holds user-facing strings as public fields, most with built-in Chinese defaults that remain
 * unless replaced.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TLocalization implements Serializable {
    /**
     * These two password placeholders have no default and stay null until assigned.
     */
    public String xd_change_password_placeholder_password;
    public String xd_register_placeholder_password;

    /**
     * Defaults are plain field initializers, so every new instance starts with them.
     */
    public String xd_threadauthor_hide_post_dialog_message = "是否確定隱藏此留言？";
    public String xd_postlist_userBlacklist_blockReply = "你已被樓主限制回覆此主題。";
    public String xd_history_footer_myThreads = "以上為帳戶於180天內所發表的新主題。";
    public String xd_history_footer_myPosts = "以上為帳戶於180天內所發表的回帖。";
    public String xd_postList_not_allow_report_shortly = "請於 1 分鐘後再檢舉。";
    public String xd_reportPost_reason_warn_empty = "請選擇檢舉原因。";
    public String xd_reportPost_tahidepost = "隱藏此留言？";
    public String xd_reportPost_tahidepost_limit_reached = "可隱藏的留言數量已達到上限。";
}

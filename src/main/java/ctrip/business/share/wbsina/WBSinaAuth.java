/*
 * Weibo app key, redirect URL and scope used to build AuthInfo; the key and URL start empty and
 * need setting beforehand.
 */
package ctrip.business.share.wbsina;

public class WBSinaAuth {
    public static String CONSUMER_KEY = "";
    public static String REDIRECTURL = "";
    public static final int WEIBO_MULTIPLE_MESSAGE_MINI_API_LEVEL = 10351;

    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}

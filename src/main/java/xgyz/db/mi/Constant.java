/*
 * Holds string constants: a log tag and the message prefixes that MainActivity.callJava tests with
 * startsWith on strings arriving from native code, each prefix selecting an ad or screen.
 */
package xgyz.db.mi;

public class Constant {

    /**
     * 测试SDK接口 Log标签
     */
    public static final String SDKTest = "111logTag";

    public static class JNI_MSG {
        public static String MSG_TRIGGER_TAG_FIRST_PREFIX = "msg_trigger_tag_first_";
        public static String MSG_TRIGGER_TAG_COMMON_PREFIX = "msg_trigger_tag_common_";
        public static String MSG_TRIGGER_TAG_REWARD_PREFIX = "msg_trigger_tag_reward";
        public static String MSG_TRIGGER_TAG_REVICE_PREFIX = "msg_trigger_tag_revice";
        public static String MSG_TRIGGER_TAG_CHEST_PREFIX = "msg_trigger_tag_chest";
        public static String MSG_TRIGGER_TAG_COMPLETE = "msg_trigger_tag_complete";
    }
}

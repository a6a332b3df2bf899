// Stands in for a logging helper that builds log tags within the platform's 23-character limit.
package logging;

public final class LogTags {
    public static String tag(String name) {
        String tag = "TaskRunner." + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}

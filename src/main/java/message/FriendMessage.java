package message;

/**
 * A key/value pair handed to the app's cache manager to keep (for example "friendsMessage" =
 * "ok" once the privacy agreement was accepted).
 */
public class FriendMessage {

    private final String key;
    private final String value;

    public FriendMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

package generated.message.schema;

/**
 * Describes one message type: its default instance, mode and format flag.
 */
public interface MessageInfo
{
    Message getDefaultInstance();
    
    int getMode();
    
    boolean usesAlternateFormat();
}

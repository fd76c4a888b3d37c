package generated.message.schema;

/**
 * Declares no members; MessageInfo hands back its default instance.
 */
public interface Message
{
}

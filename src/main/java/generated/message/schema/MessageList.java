package generated.message.schema;

/**
 * Generic over element type E; declares no members of its own.
 */
public interface MessageList<E>
{
}

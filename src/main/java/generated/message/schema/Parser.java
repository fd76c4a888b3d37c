package generated.message.schema;

/**
 * Generic over the type T; declares no members of its own.
 */
public interface Parser<T>
{
}

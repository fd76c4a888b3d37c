package generated.message.schema;

/**
 * Declares no members, so it adds nothing but a shared type.
 */
public interface MessageOrBuilder
{
}

package generated.message.schema;

/**
 * A new one is made for every GET_PARSER request; none is cached.
 */
public final class DefaultInstanceParser<T extends GeneratedMessage<T, ?>> implements Parser<T>
{
    // Parser has no members yet, so nothing is kept of the default instance.
    public DefaultInstanceParser(final T defaultInstance) {}
}

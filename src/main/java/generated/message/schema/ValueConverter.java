package generated.message.schema;

/**
 * Takes two type parameters, F and T; declares no members.
 */
public interface ValueConverter<F, T>
{
}

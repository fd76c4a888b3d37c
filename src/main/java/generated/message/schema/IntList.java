package generated.message.schema;

/**
 * Declares no members; IntArrayList and its EMPTY instance implement it.
 */
public interface IntList
{
}

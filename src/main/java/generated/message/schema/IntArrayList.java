package generated.message.schema;

public final class IntArrayList implements IntList
{
    /**
     * A single shared empty instance, created once when the class loads.
     */
    public static final IntArrayList EMPTY;
    
    static {
        EMPTY = new IntArrayList();
    }
}

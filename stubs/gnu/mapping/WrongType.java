// Stand-in for Kawa 1.x's gnu.mapping.WrongType: an argument of a procedure had the wrong type.
package gnu.mapping;

public class WrongType extends RuntimeException
{
    public WrongType(ClassCastException ex, String procName, int n, Object arg) {
        super("Argument #" + n + " (" + arg + ") to '" + procName + "' has wrong type", ex);
    }
}

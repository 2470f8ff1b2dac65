// Stand-in for Kawa 1.x's gnu.expr.ModuleBody: a module whose procedures are told apart by the
// selector of their ModuleMethod. A subclass overrides matchN/applyN for its selectors and hands
// any other selector to these, which refuse it.
package gnu.expr;

import gnu.mapping.CallContext;

public class ModuleBody
{
    public int match0(ModuleMethod proc, CallContext ctx) { return -1; }

    public int match1(ModuleMethod proc, Object a, CallContext ctx) { return -1; }

    public int match2(ModuleMethod proc, Object a, Object b, CallContext ctx) { return -1; }

    public int match4(ModuleMethod proc, Object a, Object b, Object c, Object d, CallContext ctx) { return -1; }

    public Object apply0(ModuleMethod proc) throws Throwable { throw wrongArgs(proc, 0); }

    public Object apply1(ModuleMethod proc, Object a) throws Throwable { throw wrongArgs(proc, 1); }

    public Object apply2(ModuleMethod proc, Object a, Object b) throws Throwable { throw wrongArgs(proc, 2); }

    public Object apply4(ModuleMethod proc, Object a, Object b, Object c, Object d) throws Throwable { throw wrongArgs(proc, 4); }

    // Runs the procedure of proc's selector with as many arguments as are given.
    public Object applyN(ModuleMethod proc, Object[] args) {
        try {
            // Three arguments fall to the default and fail here, because this stub has no apply3
            // case, unlike Kawa's ModuleBody, which dispatches them to apply3.
            switch (args.length) {
                case 0: return apply0(proc);
                case 1: return apply1(proc, args[0]);
                case 2: return apply2(proc, args[0], args[1]);
                case 4: return apply4(proc, args[0], args[1], args[2], args[3]);
                default: throw wrongArgs(proc, args.length);
            }
        }
        catch (RuntimeException | Error e) {
            throw e;
        }
        catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    static IllegalArgumentException wrongArgs(ModuleMethod proc, int n) {
        return new IllegalArgumentException("procedure " + proc.selector + " does not take " + n + " arguments");
    }
}

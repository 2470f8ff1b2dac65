// Stand-in for Kawa 1.x's gnu.expr.ModuleMethod: one procedure of a ModuleBody, named by its selector.
package gnu.expr;

public class ModuleMethod
{
    public final ModuleBody module;
    public final int selector;

    /**
     * Name and numArgs are ignored here, whereas Kawa keeps them as the procedure's name and
     * arity.
     */
    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        this.module = module;
        this.selector = selector;
    }

    public Object applyN(Object... args) {
        return module.applyN(this, args);
    }
}

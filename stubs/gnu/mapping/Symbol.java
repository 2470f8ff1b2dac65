// Stand-in for Kawa 1.x's gnu.mapping.Symbol: an interned name, so equal names are the same symbol.
package gnu.mapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Symbol
{
    static final Map<String, Symbol> table = new ConcurrentHashMap<>();
    final String name;

    Symbol(String name) {
        this.name = name;
    }

    public static Symbol valueOf(String name) {
        return table.computeIfAbsent(name, Symbol::new);
    }

    public String toString() {
        return name;
    }
}

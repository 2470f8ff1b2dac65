// Stand-in for Kawa 1.x's gnu.lists.LList, which here also serves as the YAIL list.
package gnu.lists;

import java.util.ArrayList;

public class LList extends ArrayList<Object>
{
    /**
     * Empty is an ordinary mutable list here, unlike Kawa's shared immutable empty list.
     */
    public static final LList Empty = new LList();

    public static LList list1(Object a) {
        LList list = new LList();
        list.add(a);
        return list;
    }

    public static LList list2(Object a, Object b) {
        LList list = list1(a);
        list.add(b);
        return list;
    }
}

package w2;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    /**
     * A copy of the given list, so later changes to the source do not reach the pump.
     */
    public static List toList(List list) {
        return new ArrayList(list);
    }
}

package D1;

public final class PriorityConstants {
    /**
     * Accepts the location request priorities: 100 high accuracy, 102 balanced, 104 low power and
     * 105 passive.
     */
    public static void check(int priority) {
        switch (priority) {
            case 100:
            case 102:
            case 104:
            case 105:
                return;
            default:
                throw new IllegalArgumentException("priority " + priority + " is not valid");
        }
    }
}

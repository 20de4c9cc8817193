/*
 * Stand-in for the app store's billing service (not served here): it answers unpaid, unless a
 * test's own call sets the answer.
 */
package billing;

import android.app.Activity;

public final class StoreBilling {
    private static boolean paid;

    private StoreBilling() {
    }

    /** Asks the store to buy the product, and returns whether it was paid. */
    public static boolean purchase(Activity activity, String productId) {
        return paid;
    }

    /** For tests only: the answer that purchase gives from now on. */
    public static void setAnswerForTest(boolean isPaid) {
        paid = isPaid;
    }
}

/*
 * Drives the five bill screens end to end: each payment run fetches one consumer's bill on two
 * fresh screens and pays through the older sheet, which must be refused. It then pays through the
 * newer sheet, which must succeed and return to the home screen, after which the same bill can no
 * longer be fetched. A second test checks the message for a consumer number that has no bill.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BillsTest extends ShopTest {

    /** Picks the biller, types the consumer number and fetches the bill; returns the bill sheet. */
    private Dialog fetch(Activity screen, String biller, String number) {
        ((TextView) screen.findViewById(R.id.spinner)).setText(biller);
        type(screen, R.id.number, number);
        // Clears the recorded dialogs so the dialog returned below is one shown by this click, or
        // null when the click shows none.
        ShadowDialog.reset();
        click(screen.findViewById(R.id.check));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fetches a bill twice: the older sheet's payment is refused and says so; the newer one's pays it,
     * then fetching it again finds no bill.
     */
    private void payBill(Class<? extends Activity> type, String biller, String number, String heading, String amount) {
        Dialog older = fetch(open(type, null), biller, number);
        Dialog sheet = fetch(open(type, null), biller, number);
        assertEquals(heading, ((TextView) sheet.findViewById(R.id.txt)).getText().toString());
        assertEquals(amount, ((TextView) sheet.findViewById(R.id.amount)).getText().toString());
        // Checkout now reports success, so the refusal of the older sheet cannot come from a
        // declined payment.
        PaidCheckout.paid = true;
        click(older.findViewById(R.id.pay));
        assertEquals("Recharge not successful..", toast());
        // Whatever dialog was shown last must be closed again after the refusal.
        assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());
        click(sheet.findViewById(R.id.pay));
        assertEquals("Recharge successful..", toast());
        assertEquals(MainActivity.class.getName(),
                started());
        fetch(open(type, null), biller, number);
        assertEquals("No Due Bill Or Wrong Consumer Id", toast());
    }

    @Test
    public void eachBillIsFetchedAndPaidOnce() {
        payBill(ElectircBillActivity.class, "BANGALORE ELECTRICITY SUPPLY COMPANY", "1234567890", "ELECTRICITY RECHARGE", "850.50");
        payBill(GasBillActivity.class, "INDRAPRAST GAS LIMITED", "5000123456", "GAS BILL PAYMENT", "640.25");
        payBill(WaterBillActivity.class, "DELHI JAL BOARD", "7700112233", "WATER BILL PAYMENT", "320.75");
        payBill(BroadbandBillActivity.class, "HATHWAY BROADBAND", "8800445566", "BROADBAND BILL PAYMENT", "799.00");
        payBill(InsuranceBillActivity.class, "TATA AIG LIFE", "60012345", "INSURANCE PREMIUM PAYMENT", "2500.40");
    }

    @Test
    public void consumerNumberWithNoBillSaysSo() {
        Activity screen = open(GasBillActivity.class, null);
        // A null result also passes, since null is never an instance of BottomSheetDialog.
        assertFalse(fetch(screen, "INDRAPRAST GAS LIMITED", "5000999999") instanceof BottomSheetDialog);
        assertEquals("No Due Bill Or Wrong Consumer Id", toast());
    }
}

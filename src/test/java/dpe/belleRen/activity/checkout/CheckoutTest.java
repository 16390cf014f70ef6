/*
 * Runs the whole payment flow through Robolectric and the local backend. setUp signs up a user,
 * creates a parcours world, links a management record to its owner, adds one article at 12.5 and
 * writes the pay config with the master key. payUntilPaymentPage walks from the start activity
 * through location choice, article amounts, address, rules and pay method, until a PENDING
 * transaction exists and the payment WebView shows. Each test then sets the transaction's status
 * on the backend itself, calls redirect to hand a return address to the WebView client, and checks
 * the texts that ScreenText collects from the TransactionFragment.
 */
package dpe.belleRen.activity.checkout;

import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.handBack;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.launchForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseTestSupport;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.parcours.ParcoursWorld;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;

/**
 * Paying for a parcours from the Prepare page's payment button: articles, address, pay method,
 * the transaction on the backend, the payment page and the result the app shows. No payment
 * provider is connected: the test itself answers for it (master key).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ParcoursWorld w;
    private ParseUser user;

    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        user = Backend.signUp("payer");
        w = ParcoursWorld.create(null);
        // The management record's name carries the parcours' online id, so it differs per run; the
        // master-key PUT then points the parcours owner at it.
        String management = Backend.create("management", new JSONObject().put("name", "Kasse " + w.onlineID));
        Backend.master("PUT", "classes/parcoursowner/" + w.owner,
                new JSONObject().put("managementID", Backend.pointer("management", management)));
        // One day ticket at 12.5; the flow later orders two of them.
        w.article("Tageskarte " + w.onlineID, 12.5);
        // pay methods: none excluded, PayPal with 4 % surcharge for this parcours
        Backend.master("PUT", "config", new JSONObject().put("params", new JSONObject()
                .put("excludePayTypesApp", new JSONArray())
                .put("PaymentPBS_" + w.onlineID, "{\"VA.DB\":0.04}")));
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void declinedPaymentShowsNok() throws Exception {
        CheckoutActivity checkout = payUntilPaymentPage();
        // The id exists once the payment page is open; it names the backend row that the test
        // updates below.
        String id = checkout.checkoutViewModel.getTransactionId().getValue();

        // leaving during the payment asks first
        checkout.onLeaveActivity();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(checkout.getString(R.string.Dialog_Body_cancel_checkout), shadowOf(ask).getMessage().toString());
        // The negative button declines the cancel, so the checkout must keep running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(checkout.isFinishing());

        // the provider declines; its page sends the app to checkoutError
        Backend.master("PUT", "classes/transaction/" + id, new JSONObject().put("status", "NOK")
                .put("processingReturnCode", "800.100.151").put("processingReturn", "transaction declined (invalid card)"));
        // The transactionID in the query string must be the row just updated, since the result
        // screen is expected to show that row's status and processing texts.
        redirect(checkout, "http://127.0.0.1:1337/checkout/checkoutError?transactionID=" + id);
        TransactionFragment result = shownFragment(checkout, TransactionFragment.class);
        List<String> shown = ScreenText.of(result.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of(checkout.getString(R.string.Checkout_status_NOK),
                "800.100.151", "transaction declined (invalid card)")));
    }

    @Test
    public void paidTransactionShowsItsPositionsAndSum() throws Exception {
        CheckoutActivity checkout = payUntilPaymentPage();
        String id = checkout.checkoutViewModel.getTransactionId().getValue();

        // The master key sets ACK and an invoice number on the row before the success return
        // address is delivered.
        Backend.master("PUT", "classes/transaction/" + id, new JSONObject().put("status", "ACK").put("invoiceNumber", "R-" + w.onlineID));
        redirect(checkout, "http://127.0.0.1:1337/checkout/checkoutSuccess?transactionID=" + id);
        TransactionFragment result = shownFragment(checkout, TransactionFragment.class);
        RecyclerView positions = result.getView().findViewById(R.id.recView_transaction_articles);
        // Measuring and laying out the list at 1000 by 1000 makes the RecyclerView bind its rows,
        // so the positions' texts reach ScreenText.
        positions.measure(0, 0);
        positions.layout(0, 0, 1000, 1000);
        List<String> shown = ScreenText.of(result.getView());
        assertTrue(shown.toString(), shown.contains(checkout.getString(R.string.Checkout_status_ACK)));
        assertTrue(shown.toString(), shown.contains(checkout.getString(R.string.tournament_table_column_invoice) + ": R-" + w.onlineID));
        // the position (2 x 12.50) and the sum with the surcharge
        assertTrue(shown.toString(), shown.contains("2x  Tageskarte " + w.onlineID));
        assertTrue(shown.toString(), shown.contains("EUR 25.00"));
        // The last text on the screen is the total: 25.00 plus the 4 % surcharge of 1.00 gives
        // 26.00.
        assertEquals("EUR 26.00", shown.get(shown.size() - 1));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * From the Prepare page: the parcours as course, its payment button, two day tickets, the
     * address saved, rules accepted, PayPal, pay: the transaction is made and the payment page opens.
     */
    private CheckoutActivity payUntilPaymentPage() throws Exception {
        Database db = Database.getInstance();
        // The parcours is stored as a local location with its online id, so the location list can
        // offer it by name.
        FinishedEvents.location(db, w.name, w.onlineID);
        Context app = RuntimeEnvironment.getApplication();
        // Started with the package's launch intent; the controller is kept because launchForResult
        // and handBack need it.
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StartUpActivity start = home.get();
        idle();
        // Choosing the location opens LocationsList for a result; the parcours is picked by its
        // visible name and the result is handed back to the start activity.
        start.findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        click(ScreenText.find(locations.getWindow().getDecorView(), w.name));
        handBack(home, locations);
        View payment = start.findViewById(R.id.element_button_payment);
        // Waits until the payment button is both shown and selected before clicking it.
        Backend.idleUntil(() -> payment.isShown() && payment.isSelected(), "payment button");
        payment.performClick();
        idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        CheckoutModel model = checkout.checkoutViewModel;
        // The form is used only once the articles and the user detail are present and loading is
        // false; a null loading flag does not count as finished.
        Backend.idleUntil(() -> model.getCheckoutArticles().getValue() != null && model.getEditUserDetail().getValue() != null
                && Boolean.FALSE.equals(model.getUserDetailLoading().getValue()), "articles and address");
        View form = shownFragment(checkout, CheckoutFragment.class).getView();

        // two day tickets: 25.00
        RecyclerView articles = form.findViewById(R.id.recView_checkout_articles);
        articles.measure(0, 0);
        articles.layout(0, 0, 1000, 1000);
        // Two clicks on the first row's plus button set its amount to 2: 2 × 12.50 = 25.00.
        View plus = articles.getChildAt(0).findViewById(R.id.button_incr);
        plus.performClick();
        plus.performClick();
        idle();
        assertEquals(25.0, model.getCheckoutSum().getValue(), 0.001);

        // the address, saved to the user's detail
        type(form, R.id.editText_visit_name, "Paula");
        type(form, R.id.editText_visit_surname, "Pfeil");
        type(form, R.id.editText_visit_street, "Hauptstr. 1");
        type(form, R.id.editText_visit_zip, "4711");
        type(form, R.id.editText_visit_place, "Moosdorf");
        // The mail field is already filled from the signed-up user, not typed.
        assertEquals(user.getEmail(), ((EditText) form.findViewById(R.id.editText_visit_email)).getText().toString());
        click(ScreenText.find(form, checkout.getString(R.string.Address_save)));
        // Saving is done once the save button is no longer needed and the detail has stopped
        // loading.
        Backend.idleUntil(() -> Boolean.FALSE.equals(model.getNeedSaveAddressBtn().getValue())
                && Boolean.FALSE.equals(model.getUserDetailLoading().getValue()), "address saved");
        // Reads the user's detail from the backend with addressID included, to check that the
        // typed street reached the server.
        JSONArray details = Backend.find("userDetail", new JSONObject().put("userID", Backend.pointer("_User", user.getObjectId())), "addressID");
        assertEquals("Hauptstr. 1", details.getJSONObject(0).getJSONObject("addressID").getString("street"));

        // rules, PayPal (+4 %): pay 26.00
        click(ScreenText.find(form, checkout.getString(R.string.Visit_rules_accept)));
        form.findViewById(R.id.imageButton_checkout_paypal).performClick();
        idle();
        // The pay button's text: the payment label, a space, the euro sign, a space and 26.00,
        // formatted by String.format in the default locale.
        String pay = checkout.getString(R.string.Frag_Prep_payment) + " \u20ac " + String.format("%.2f", 26.0);
        click(ScreenText.find(form, pay));
        Backend.idleUntil(() -> model.getWebViewUrl().getValue() != null, "payment page");
        String id = model.getTransactionId().getValue();
        assertTrue(model.getWebViewUrl().getValue(), model.getWebViewUrl().getValue().endsWith("/checkout/pay/" + id));
        shownFragment(checkout, WebViewFragment.class);
        // The stored transaction has price 25.0 (the article sum), a surcharge of 4 % of it (1.0),
        // brand VA.DB, and a single position with amount 2.
        JSONObject t = Backend.find("transaction", new JSONObject().put("objectId", id), "articlePositions").getJSONObject(0);
        assertEquals("PENDING", t.getString("status"));
        assertEquals(25.0, t.getDouble("price"), 0.001);
        assertEquals(1.0, t.getDouble("surcharge"), 0.001);
        assertEquals("VA.DB", t.getString("brand"));
        assertEquals(2, t.getJSONArray("articlePositions").getJSONObject(0).getInt("amount"));
        return checkout;
    }

    /** The payment page sends the WebView to one of the app's return addresses. */
    private static void redirect(CheckoutActivity checkout, String url) {
        WebView web = (WebView) shownFragment(checkout, WebViewFragment.class).getView();
        // A minimal request that reports a main-frame redirect without a gesture; only its URL
        // comes from the argument.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The client must return true, meaning the app handles the return address itself instead
        // of loading it. The wait then ends when the frame holds a TransactionFragment whose view
        // exists.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        Backend.idleUntil(() -> {
            Fragment f = checkout.getSupportFragmentManager().findFragmentById(R.id.frame_checkout);
            return f instanceof TransactionFragment && f.getView() != null;
        }, "transaction result");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shownFragment(CheckoutActivity checkout, Class<T> type) {
        idle();
        // The assertion message prints whatever sits in frame_checkout, and the cast holds because
        // isInstance was asserted first.
        Fragment f = checkout.getSupportFragmentManager().findFragmentById(R.id.frame_checkout);
        assertTrue(String.valueOf(f), type.isInstance(f));
        return (T) f;
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        idle();
    }
}

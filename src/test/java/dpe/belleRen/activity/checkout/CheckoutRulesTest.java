/*
 * Checks CheckoutModel with no screen at all. A model is filled with two articles priced 12.5 and
 * 6.0; the tests then set amounts, the pay code, the checkout config and the model's flags, and
 * read the sum, the surcharge and validateEntries. The second test also checks
 * CheckoutConfig.isPaymentDenied on its own.
 */
package dpe.belleRen.activity.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import belleRen.base.bean.checkout.CheckoutConfig;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;

/**
 * The rules the checkout page rests on: sum and surcharge, and when paying is possible.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    /**
     * Wraps a ParcoursArticle with only id and price set; updateArticleAmount later addresses it
     * by that id.
     */
    private static CheckoutArticle article(String id, double price) {
        ParcoursArticle a = new ParcoursArticle();
        a.setObjectId(id);
        a.setPrice(price);
        return new CheckoutArticle(a);
    }

    private static CheckoutModel modelWithTwoArticles() {
        CheckoutModel model = new CheckoutModel();
        List<CheckoutArticle> list = new ArrayList<>();
        list.add(article("day", 12.5));
        list.add(article("kid", 6.0));
        // The articles go in through the LiveData's setValue. Until an amount is updated the sum
        // is zero, as the second test's first validateEntries shows.
        model.getCheckoutArticles().setValue(list);
        return model;
    }

    @Test
    public void sumAndSurchargeFollowAmountsAndPayMethod() {
        CheckoutModel model = modelWithTwoArticles();
        model.updateArticleAmount("day", 2);
        model.updateArticleAmount("kid", 1);
        // 2 × 12.5 + 1 × 6.0 = 31.0, compared with zero tolerance.
        assertEquals(31.0, model.getCheckoutSum().getValue(), 0.0);
        // PayPal costs 3 % unless the parcours' config says otherwise; other methods nothing
        model.updatePayCodeAndSurcharge("VA.DB");
        // With the default config, VA.DB costs 3 % of 31.0, which is 0.93.
        assertEquals(0.93, model.getSurchargeAmount().getValue(), 0.0);
        model.updatePayCodeAndSurcharge("STRIPE");
        assertEquals(0.0, model.getSurchargeAmount().getValue(), 0.0);
        CheckoutConfig config = new CheckoutConfig();
        // The override is a JSON map from pay code to rate. After the pay code is applied again, 5
        // % of 31.0 gives 1.55.
        config.setPaymentOverride("{\"VA.DB\":0.05}");
        model.getCheckoutConfig().setValue(config);
        model.updatePayCodeAndSurcharge("VA.DB");
        assertEquals(1.55, model.getSurchargeAmount().getValue(), 0.0);
        // a changed amount changes the surcharge of the chosen method with it
        model.updateArticleAmount("kid", 0);
        assertEquals(25.0, model.getCheckoutSum().getValue(), 0.0);
        // 5 % of the new sum 25.0 is 1.25, so the surcharge followed the amount change without
        // another pay code call.
        assertEquals(1.25, model.getSurchargeAmount().getValue(), 0.0);
    }

    @Test
    public void payingNeedsParcoursRulesSumPayMethodAndNoUnsavedAddress() {
        CheckoutModel model = modelWithTwoArticles();
        model.getPayParcours().setValue(new Parcours());
        model.getAcceptedRules().setValue(true);
        model.updatePayCodeAndSurcharge("VA.DB");
        // Every other condition holds here; only the zero sum makes validation fail.
        assertFalse("nothing to pay", model.validateEntries());
        model.updateArticleAmount("day", 1);
        assertTrue(model.validateEntries());

        model.getNeedSaveAddressBtn().setValue(true);
        assertFalse("address not saved", model.validateEntries());
        model.getNeedSaveAddressBtn().setValue(false);
        model.getAcceptedRules().setValue(false);
        assertFalse("rules not accepted", model.validateEntries());
        model.getAcceptedRules().setValue(true);

        CheckoutModel noMethod = modelWithTwoArticles();
        noMethod.getPayParcours().setValue(new Parcours());
        noMethod.getAcceptedRules().setValue(true);
        noMethod.updateArticleAmount("day", 1);
        assertFalse("no pay method", noMethod.validateEntries());
        // without the in-app methods the provider's page asks for it
        CheckoutConfig hidden = new CheckoutConfig();
        hidden.setHideInAppPayMethod(true);
        noMethod.getCheckoutConfig().setValue(hidden);
        // With the in-app methods hidden, a missing pay code no longer blocks validateEntries.
        assertTrue(noMethod.validateEntries());

        // pay methods show only when the config lists the excluded ones
        assertTrue(new CheckoutConfig().isPaymentDenied("VA.DB"));
        CheckoutConfig some = new CheckoutConfig();
        some.setExcludePayTypes(List.of("stripe"));
        assertFalse(some.isPaymentDenied("VA.DB"));
        assertTrue(some.isPaymentDenied("stripe"));
    }
}

// Stand-in for the maker's server code (not available): transactions and checkout (BaseCheckoutService).
// There is no payment provider here: the checkout page is a local page (../checkout-page.js) that never
// takes a payment, so a transaction stays unpaid (INIT, then PENDING). Only a master-key save (a test's
// own call) can mark one paid (status "ACK") or failed ("NOK").
/* global Parse */
const { M, fail, requireParam, pointer, getOrNull } = require('./common');

const CHECKOUT_BASE = 'http://127.0.0.1:1337/checkout';

function transactionACL(user) {
  // the payer reads it; without a user whoever holds the id does (it is an unguessable object id)
  const acl = new Parse.ACL();
  if (user) acl.setReadAccess(user, true);
  else acl.setPublicReadAccess(true);
  return acl;
}

/**
 * startTransaction {payVersion, parcoursID, parcoursOwnerID, allowPending, device, [articles:[{articleId, amount}]],
 * [address:{name, surname, street, zip, place, mail}], [managementID], [paymentCode], [surcharge], [parcoursVisitID]}
 * -> objectId of the new transaction (status "INIT") with one transactionPosition per article.
 */
Parse.Cloud.define('startTransaction', async (req) => {
  const parcours = await getOrNull('parcours', requireParam(req, 'parcoursID'), ['parcoursOwnerID']);
  if (!parcours || parcours.get('status') === 'D') throw fail(`UPID,${req.params.parcoursID}`);
  const owner = await getOrNull('parcoursowner', requireParam(req, 'parcoursOwnerID'));
  if (!owner) throw fail(`Parcours owner ${req.params.parcoursOwnerID} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  const articles = (req.params.articles || []).filter((a) => a && Number(a.amount) > 0);
  if (articles.length === 0) throw fail('No article to pay.', Parse.Error.VALIDATION_ERROR);

  const acl = transactionACL(req.user);
  const positions = [];
  let price = 0;
  let currency = null;
  for (const a of articles) {
    const article = await getOrNull('parcoursArticle', a.articleId);
    if (!article || article.get('status') !== 'A') throw fail(`Article ${a.articleId} is not offered.`, Parse.Error.OBJECT_NOT_FOUND);
    const single = Number(article.get('price') || 0);
    const amount = Number(a.amount);
    const pos = new Parse.Object('transactionPosition');
    pos.set('article', article);
    pos.set('name', article.get('name'));
    pos.set('singlePrice', single);
    pos.set('amount', amount);
    pos.set('sum', Math.round(single * amount * 100) / 100);
    pos.set('status', 'A');
    pos.setACL(acl);
    positions.push(pos);
    price += single * amount;
    currency = currency || article.get('currency');
  }
  await Parse.Object.saveAll(positions, M);

  const t = new Parse.Object('transaction');
  t.set('parcoursID', parcours);
  t.set('parcoursOwnerID', owner);
  if (req.user) t.set('userID', req.user);
  t.set('articlePositions', positions);
  t.set('price', Math.round(price * 100) / 100);
  t.set('currency', currency || 'EUR');
  const surcharge = Number(req.params.surcharge || 0);
  if (surcharge > 0) t.set('surcharge', surcharge);
  t.set('status', 'INIT');
  t.set('payVersion', String(req.params.payVersion || ''));
  t.set('device', String(req.params.device || ''));
  t.set('allowPending', req.params.allowPending === true);
  if (req.params.paymentCode) t.set('brand', String(req.params.paymentCode));
  if (req.params.address) t.set('address', req.params.address);
  if (req.params.managementID) t.set('managementID', pointer('management', req.params.managementID));
  if (req.params.parcoursVisitID) t.set('parcoursVisitID', pointer('parcoursVisit', req.params.parcoursVisitID));
  t.setACL(acl);
  await t.save(null, M);
  return t.id;
});

async function transactionFor(req) {
  const id = requireParam(req, 'transactionID');
  const t = await getOrNull('transaction', id);
  if (!t) throw fail(`Transaction ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  const payer = t.get('userID');
  if (payer && (!req.user || payer.id !== req.user.id) && !req.master) {
    throw fail(`Transaction ${id} belongs to another user.`, Parse.Error.OPERATION_FORBIDDEN);
  }
  return t;
}

function resultUrl(t) {
  if (t.get('status') === 'ACK') return `${CHECKOUT_BASE}/checkoutSuccess?transactionID=${t.id}`;
  if (t.get('status') === 'NOK') return `${CHECKOUT_BASE}/checkoutError?transactionID=${t.id}`;
  return `${CHECKOUT_BASE}/pay/${t.id}`;
}

/** initCheckout {transactionID, payVersion, [paymentCode]} -> URL of the (local, never paying) payment page; status becomes PENDING. */
Parse.Cloud.define('initCheckout', async (req) => {
  const t = await transactionFor(req);
  if (t.get('status') === 'INIT') {
    if (req.params.paymentCode) t.set('brand', String(req.params.paymentCode));
    t.set('status', 'PENDING');
    t.set('checkoutStmp', new Date());
    await t.save(null, M);
  }
  return resultUrl(t);
});

/** notifyPaymentPending {transactionID} -> the URL the app shows next: the payment page while unpaid, else the result page. */
Parse.Cloud.define('notifyPaymentPending', async (req) => {
  const t = await transactionFor(req);
  t.increment('pendingNotifications', 1);
  await t.save(null, M);
  return resultUrl(t);
});

module.exports = { CHECKOUT_BASE };

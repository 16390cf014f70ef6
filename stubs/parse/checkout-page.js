// Stand-in for the payment provider's page behind initCheckout: a local page under /checkout that
// takes no payment. It shows the transaction as unpaid and offers the two ways back the app watches
// for ("checkoutPending", "checkoutError"). Paid ("ACK") is set only by a master-key call.
/* global Parse */
const esc = (s) => String(s === undefined || s === null ? '' : s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));

function page(res, title, body) {
  res.status(200).set('Content-Type', 'text/html; charset=utf-8')
    .send(`<!DOCTYPE html><html><head><meta charset="utf-8"><title>${esc(title)}</title></head><body><h1>${esc(title)}</h1>${body}</body></html>`);
}

module.exports = async function checkoutPage(req, res, next) {
  const m = /^\/checkout\/(pay\/([A-Za-z0-9]+)|checkoutSuccess|checkoutError|checkoutPending)\/?$/.exec(req.path);
  if (!m) return next();
  const id = m[2] || req.query.transactionID;
  let t = null;
  if (id && typeof Parse !== 'undefined') {
    t = await new Parse.Query('transaction').get(String(id), { useMasterKey: true }).catch(() => null);
  }
  if (!t) return page(res.status(404), 'Transaction not found', `<p>${esc(id)}</p>`);
  const sum = `${esc(t.get('currency'))} ${Number((t.get('price') || 0) + (t.get('surcharge') || 0)).toFixed(2)}`;
  if (m[2]) {
    return page(res, 'Payment (local stand-in)',
      `<p>Transaction <b id="transaction">${esc(t.id)}</b>: ${sum}, status <b id="status">${esc(t.get('status'))}</b>.</p>`
      + '<p>No payment provider is connected on this machine, so nothing can be paid here.</p>'
      + `<p><a id="pending" href="/checkout/checkoutPending?transactionID=${esc(t.id)}">Back to the app (payment pending)</a></p>`
      + `<p><a id="cancel" href="/checkout/checkoutError?transactionID=${esc(t.id)}">Cancel</a></p>`);
  }
  return page(res, m[1], `<p>Transaction <b>${esc(t.id)}</b>: ${sum}, status <b id="status">${esc(t.get('status'))}</b>.</p>`);
};

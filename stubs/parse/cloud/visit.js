// Stand-in for the maker's server code (not available): parcours visits (VisitFragment,
// ParcoursService.createParcoursVisit / closeParcoursVisit). A visit is a row of class "parcoursVisit".
/* global Parse */
const {
  M, fail, requireParam, pointer, toDate, getOrNull, parcoursByOnlineID, sameId, isParcoursEditor, userOnlyACL,
} = require('./common');
const { parcoursFeatures } = require('./parcours');

const TEXT_FIELDS = ['name', 'surname', 'mail', 'street', 'zip', 'place', 'phone', 'deviceType', 'payCashComment', 'note'];
const NUMBER_FIELDS = ['amount', 'payMobile', 'payCash', 'payAnnual'];

/**
 * registerParcoursVisit {visitObject:{status, sendMail, name, surname, mail, [street, zip, place, phone,
 * addVisitors], amount, deviceType, startTime, [payMobile, payCash, payCashComment, payAnnual],
 * [parcoursID, parcoursOwnerID], parcoursOnlineID, [note]}} -> the new parcoursVisit row.
 * The parcours must have visits enabled (feature visit A, P or F); with sendMail a confirmation mail goes out.
 */
Parse.Cloud.define('registerParcoursVisit', async (req) => {
  const v = requireParam(req, 'visitObject');
  let parcours = v.parcoursID ? await getOrNull('parcours', v.parcoursID, ['parcoursOwnerID']) : null;
  if (!parcours) parcours = await parcoursByOnlineID(v.parcoursOnlineID);
  if (!parcours || parcours.get('status') === 'D') throw fail(`UPID,${v.parcoursOnlineID || v.parcoursID || ''}`);
  const features = await parcoursFeatures(parcours, req.user);
  if (features.visit === 'N') throw fail(`Parcours ${parcours.get('name')} does not register visits.`, Parse.Error.OPERATION_FORBIDDEN);
  if (!v.name || !v.mail) throw fail('Name and e-mail of the visitor are needed.', Parse.Error.VALIDATION_ERROR);
  const amount = Number(v.amount || 1);
  if (!(amount >= 1)) throw fail('At least one visitor is needed.', Parse.Error.VALIDATION_ERROR);

  const visit = new Parse.Object('parcoursVisit');
  TEXT_FIELDS.forEach((k) => { if (v[k] !== undefined && v[k] !== null) visit.set(k, String(v[k])); });
  NUMBER_FIELDS.forEach((k) => { if (v[k] !== undefined && v[k] !== null) visit.set(k, Number(v[k])); });
  if (v.addVisitors) visit.set('addVisitors', v.addVisitors);
  visit.set('status', v.status || 'S');
  visit.set('visitType', features.visit);
  visit.set('startTime', toDate(v.startTime) || new Date());
  visit.set('parcoursID', parcours);
  visit.set('parcoursOnlineID', parcours.get('onlineID'));
  const owner = parcours.get('parcoursOwnerID') || pointer('parcoursowner', v.parcoursOwnerID);
  if (owner) visit.set('parcoursOwnerID', owner);
  if (req.user) {
    visit.set('userID', req.user);
    visit.setACL(userOnlyACL(req.user));
  } else {
    visit.setACL(new Parse.ACL());
  }
  await visit.save(null, M);

  if (v.sendMail === true || v.sendMail === 'true') {
    const when = visit.get('startTime').toISOString().replace('T', ' ').substring(0, 16);
    await Parse.Cloud.sendEmail({
      to: String(v.mail),
      subject: `Visit ${parcours.get('name')}`,
      text: `Hello ${v.name} ${v.surname || ''},\n\nyour visit of ${parcours.get('name')} with ${amount} visitor(s) `
        + `is registered (start ${when} UTC, visit ${visit.id}).\n`,
    }).catch(() => null);
  }
  return visit;
});

/** updateParcoursVisit {visitID, changeObject:{status, endTime, [note]}} -> the changed visit. */
Parse.Cloud.define('updateParcoursVisit', async (req) => {
  const id = requireParam(req, 'visitID');
  const change = requireParam(req, 'changeObject');
  const visit = await getOrNull('parcoursVisit', id, ['parcoursID']);
  if (!visit) throw fail(`Visit ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  const owner = visit.get('userID');
  if (owner && !sameId(owner, req.user) && !(await isParcoursEditor(req.user, visit.get('parcoursID')))) {
    throw fail('Only the visitor or an editor of the parcours may change the visit.', Parse.Error.OPERATION_FORBIDDEN);
  }
  if (change.status !== undefined) {
    if (!['S', 'C', 'D'].includes(change.status)) throw fail(`Unknown visit status ${change.status}.`, Parse.Error.INVALID_QUERY);
    visit.set('status', change.status);
  }
  if (change.endTime !== undefined) visit.set('endTime', toDate(change.endTime) || new Date());
  if (change.note !== undefined) visit.set('note', String(change.note));
  await visit.save(null, M);
  return visit;
});

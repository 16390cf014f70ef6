// Stand-in for the maker's server code (not available): the parcours cloud functions, written from
// what the app sends and reads back (ParcoursService, BaseParcoursService, SyncService).
/* global Parse */
const {
  M, fail, requireUser, requireParam, pointer, toGeoPoint, sameId, getOrNull, isAdmin,
  requireParcoursByOnlineID, isParcoursEditor, publicReadACL, userOnlyACL, lower, randomId,
} = require('./common');

/**
 * Feature flags of a parcours as the app reads them (ParcoursFeatures.analyseFeature):
 * pay, rank, target (A/P), visit (A/P/F), targetEdit (A); anything else means "off" ("N").
 * Stored on the parcours row: payStatus, rankStatus, targetStatus, visitStatus, targetEditStatus.
 * Without payStatus, payment is on when the parcours or its owner offers an active article.
 * The parcours' or owner's editor may always edit its targets.
 */
async function parcoursFeatures(parcours, user) {
  const flag = (v, allowed) => (allowed.includes(String(v || '').toUpperCase()) ? String(v).toUpperCase() : 'N');
  let pay = parcours.get('payStatus');
  if (!pay) {
    const owner = parcours.get('parcoursOwnerID');
    const articles = [].concat(parcours.get('articles') || [], (owner && owner.get('articles')) || []);
    if (articles.length > 0) {
      await Parse.Object.fetchAllIfNeeded(articles, M).catch(() => null);
    }
    pay = articles.some((a) => a && a.isDataAvailable() && a.get('status') === 'A') ? 'A' : 'N';
  }
  const editor = await isParcoursEditor(user, parcours);
  return {
    pay: flag(pay, ['A']),
    rank: flag(parcours.get('rankStatus'), ['A']),
    target: flag(parcours.get('targetStatus'), ['A', 'P']),
    visit: flag(parcours.get('visitStatus'), ['A', 'P', 'F']),
    targetEdit: editor || String(parcours.get('targetEditStatus') || '').toUpperCase() === 'A' ? 'A' : 'N',
  };
}

/** hasParcoursFeatures {parcoursOnlineID} -> {pay, rank, target, visit, targetEdit}; "UPID,<id>" if unknown. */
Parse.Cloud.define('hasParcoursFeatures', async (req) => {
  const onlineID = requireParam(req, 'parcoursOnlineID');
  const parcours = await requireParcoursByOnlineID(onlineID);
  return parcoursFeatures(parcours, req.user);
});

/** isUserParcoursEditor {parcoursObjectId} -> true when the current user may edit/delete the parcours. */
Parse.Cloud.define('isUserParcoursEditor', async (req) => {
  const id = requireParam(req, 'parcoursObjectId');
  const parcours = await getOrNull('parcours', id, ['parcoursOwnerID']);
  if (!parcours) throw fail(`Parcours ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  return isParcoursEditor(req.user, parcours);
});

/** getParcoursRules {ownerID} -> URL of the owner's rules page (rulesLink, else its web link). */
Parse.Cloud.define('getParcoursRules', async (req) => {
  const id = requireParam(req, 'ownerID');
  const owner = await getOrNull('parcoursowner', id);
  if (!owner) throw fail(`Parcours owner ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  const url = owner.get('rulesLink') || owner.get('weblink') || owner.get('extLink');
  if (!url) throw fail(`Parcours owner ${owner.get('name') || id} has no rules page.`, Parse.Error.OBJECT_NOT_FOUND);
  return url;
});

async function changePlaceCount(groupPlaces, delta) {
  for (const gp of groupPlaces) {
    if (!gp) continue;
    const place = await getOrNull('groupPlace', gp.id);
    if (place) {
      place.increment('parcoursamount', delta);
      await place.save(null, M);
    }
  }
}

/**
 * createParcours {name, type, groupPlaceID, mainGroupPlaceID} plus either {zip} (a new owner is
 * created with the user as editor) or {ownerID} (an owner the user edits) -> the new parcours,
 * with its owner. The new parcours gets a fresh onlineID and the user as editor.
 */
Parse.Cloud.define('createParcours', async (req) => {
  const user = requireUser(req);
  const name = requireParam(req, 'name');
  const groupPlace = pointer('groupPlace', req.params.groupPlaceID);
  const mainGroupPlace = pointer('groupPlace', req.params.mainGroupPlaceID);
  let owner;
  if (req.params.ownerID) {
    owner = await getOrNull('parcoursowner', req.params.ownerID);
    if (!owner || owner.get('status') === 'D') throw fail(`Parcours owner ${req.params.ownerID} not found.`, Parse.Error.OBJECT_NOT_FOUND);
    if (!sameId(owner.get('editor'), user) && !(await isAdmin(user))) {
      throw fail('Only the editor of the parcours owner may add a parcours.', Parse.Error.OPERATION_FORBIDDEN);
    }
  } else {
    owner = new Parse.Object('parcoursowner');
    owner.set('name', name);
    if (req.params.zip) owner.set('zip', String(req.params.zip));
    owner.set('status', 'A');
    owner.set('editor', user);
    if (groupPlace) owner.set('groupPlaceID', groupPlace);
    if (mainGroupPlace) owner.set('mainGroupPlaceID', mainGroupPlace);
    owner.setACL(publicReadACL(user));
    await owner.save(null, M);
  }
  const parcours = new Parse.Object('parcours');
  parcours.set('name', name);
  parcours.set('status', 'A');
  if (req.params.type) parcours.set('type', String(req.params.type));
  parcours.set('editor', user);
  parcours.set('parcoursOwnerID', owner);
  if (groupPlace) parcours.set('groupPlaceID', groupPlace);
  if (mainGroupPlace) parcours.set('mainGroupPlaceID', mainGroupPlace);
  parcours.set('onlineID', randomId(10));
  parcours.setACL(publicReadACL(user));
  await parcours.save(null, M);
  await changePlaceCount([groupPlace, mainGroupPlace].filter((g, i, a) => g && a.findIndex((x) => x && x.id === g.id) === i), 1);
  const q = new Parse.Query('parcours');
  q.include('parcoursOwnerID');
  return q.get(parcours.id, M);
});

/** delParcours {parcoursObjectId}: marks the parcours deleted (status "D"); editors only. */
Parse.Cloud.define('delParcours', async (req) => {
  const user = requireUser(req);
  const id = requireParam(req, 'parcoursObjectId');
  const parcours = await getOrNull('parcours', id, ['parcoursOwnerID']);
  if (!parcours) throw fail(`Parcours ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  if (!(await isParcoursEditor(user, parcours))) {
    throw fail('Only an editor of the parcours may delete it.', Parse.Error.OPERATION_FORBIDDEN);
  }
  if (parcours.get('status') !== 'D') {
    parcours.set('status', 'D');
    await parcours.save(null, M);
    const gp = parcours.get('groupPlaceID');
    const mgp = parcours.get('mainGroupPlaceID');
    await changePlaceCount([gp, mgp && (!gp || mgp.id !== gp.id) ? mgp : null], -1);
  }
  return `Parcours ${parcours.get('name') || id} deleted`;
});

/** The user's userFavorite row (created on first use, readable and writable by the user only). */
async function userFavorite(user) {
  const q = new Parse.Query('userFavorite');
  q.equalTo('userID', user);
  q.notEqualTo('status', 'D');
  let fav = await q.first(M);
  if (!fav) {
    fav = new Parse.Object('userFavorite');
    fav.set('userID', user);
    fav.set('status', 'A');
    fav.set('parcours', []);
    fav.set('users', []);
    fav.setACL(userOnlyACL(user));
  }
  return fav;
}

/** userFavoriteParcours {parcoursOnlineID, add2Fav} -> the favourites' new updatedAt; "UPID,<id>" if unknown. */
Parse.Cloud.define('userFavoriteParcours', async (req) => {
  const user = requireUser(req);
  const onlineID = String(requireParam(req, 'parcoursOnlineID'));
  const add = req.params.add2Fav === true || req.params.add2Fav === 'true';
  if (add) await requireParcoursByOnlineID(onlineID);
  const fav = await userFavorite(user);
  const list = (fav.get('parcours') || []).filter((id) => id !== onlineID);
  if (add) list.push(onlineID);
  fav.set('parcours', list);
  await fav.save(null, M);
  return fav.updatedAt;
});

/** userFavoriteMail {favMail, favName, add2Fav} -> the favourites' new updatedAt; list "users" of {mail, name}. */
Parse.Cloud.define('userFavoriteMail', async (req) => {
  const user = requireUser(req);
  const mail = lower(requireParam(req, 'favMail'));
  const name = req.params.favName || '';
  const fav = await userFavorite(user);
  const users = (fav.get('users') || []).filter((u) => lower(u && u.mail) !== mail);
  if (req.params.add2Fav === true || req.params.add2Fav === 'true') users.push({ mail, name });
  fav.set('users', users);
  await fav.save(null, M);
  return fav.updatedAt;
});

/**
 * uploadParcoursTargets {parcoursOnlineID, targets: {"<index>": {index, name, onlineID, imageUrl, group,
 * coordinates, targetCatID, objectId, status}}} -> the saved parcoursTarget rows.
 * A target is matched by objectId, else by parcours and index; unknown ones are created.
 */
Parse.Cloud.define('uploadParcoursTargets', async (req) => {
  const user = requireUser(req);
  const onlineID = String(requireParam(req, 'parcoursOnlineID'));
  const parcours = await requireParcoursByOnlineID(onlineID);
  const targets = req.params.targets || {};
  const saved = [];
  for (const key of Object.keys(targets)) {
    const t = targets[key] || {};
    const index = Number(t.index !== undefined ? t.index : key);
    let target = null;
    if (t.objectId) target = await getOrNull('parcoursTarget', t.objectId);
    if (!target) {
      const q = new Parse.Query('parcoursTarget');
      q.equalTo('onlineID', onlineID);
      q.equalTo('index', index);
      q.notEqualTo('status', 'D');
      target = await q.first(M);
    }
    if (!target) {
      target = new Parse.Object('parcoursTarget');
      target.set('onlineID', onlineID);
      target.setACL(publicReadACL(null));
    }
    target.set('index', index);
    if (t.name !== undefined) target.set('name', t.name);
    if (t.group !== undefined) target.set('group', Number(t.group));
    if (t.imageUrl) target.set('imageUrl', t.imageUrl);
    const geo = toGeoPoint(t.coordinates);
    if (geo) target.set('coordinates', geo);
    if (t.targetCatID) target.set('targetCatID', pointer('targetCatalog', t.targetCatID));
    target.set('status', t.status || 'A');
    target.set('editor', user);
    saved.push(target);
  }
  await Parse.Object.saveAll(saved, M);
  if (saved.length > 0) {
    parcours.set('targetChanged', new Date());
    await parcours.save(null, M);
  }
  return saved;
});

module.exports = { parcoursFeatures };

// Stand-in for the maker's server code (not available): helpers shared by the cloud functions.
/* global Parse */
const M = { useMasterKey: true };

/** A Parse.Error with the code Parse uses for cloud code failures; the app reads the message. */
function fail(message, code) {
  return new Parse.Error(code || Parse.Error.SCRIPT_FAILED, message);
}

function requireUser(req) {
  if (!req.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A logged-in user is needed for this call.');
  }
  return req.user;
}

function requireParam(req, name) {
  const v = req.params[name];
  if (v === undefined || v === null || v === '') {
    throw fail(`Parameter ${name} is missing.`, Parse.Error.INVALID_QUERY);
  }
  return v;
}

/** A pointer to className/objectId, or undefined for an empty id. */
function pointer(className, objectId) {
  if (!objectId) return undefined;
  if (objectId instanceof Parse.Object) return objectId;
  const o = new Parse.Object(className);
  o.id = String(objectId);
  return o;
}

/** A ParseGeoPoint from what the Android SDK sends ({__type: "GeoPoint", ...}). */
function toGeoPoint(v) {
  if (!v) return undefined;
  if (v instanceof Parse.GeoPoint) return v;
  if (v.__type === 'GeoPoint' || (v.latitude !== undefined && v.longitude !== undefined)) {
    return new Parse.GeoPoint(Number(v.latitude), Number(v.longitude));
  }
  return undefined;
}

/** A Date from a Date, an ISO string, epoch milliseconds or {__type: "Date", iso}. */
function toDate(v) {
  if (v === undefined || v === null) return undefined;
  if (v instanceof Date) return new Date(v.getTime());
  if (typeof v === 'object' && v.iso) return new Date(v.iso);
  const d = new Date(v);
  return isNaN(d.getTime()) ? undefined : d;
}

function sameId(a, b) {
  return !!a && !!b && (a.id || a) === (b.id || b);
}

async function getOrNull(className, objectId, includes) {
  if (!objectId) return null;
  const q = new Parse.Query(className);
  (includes || []).forEach((k) => q.include(k));
  return q.get(String(objectId), M).catch(() => null);
}

async function isAdmin(user) {
  if (!user) return false;
  const q = new Parse.Query(Parse.Role);
  q.equalTo('name', 'admin');
  q.equalTo('users', user);
  return !!(await q.first(M));
}

/** Active (not deleted) parcours with this online id, with its owner; null if there is none. */
async function parcoursByOnlineID(onlineID) {
  if (!onlineID) return null;
  const q = new Parse.Query('parcours');
  q.equalTo('onlineID', String(onlineID));
  q.notEqualTo('status', 'D');
  q.include('parcoursOwnerID');
  return q.first(M);
}

/** The parcours or the error "UPID,<onlineID>" that the app reads as "unknown parcours". */
async function requireParcoursByOnlineID(onlineID) {
  const p = await parcoursByOnlineID(onlineID);
  if (!p) throw fail(`UPID,${onlineID}`);
  return p;
}

/** True when the user edits the parcours itself, its owner, or is an admin. */
async function isParcoursEditor(user, parcours) {
  if (!user || !parcours) return false;
  if (sameId(parcours.get('editor'), user)) return true;
  let owner = parcours.get('parcoursOwnerID');
  if (owner && !owner.isDataAvailable()) owner = await owner.fetch(M).catch(() => null);
  if (owner && sameId(owner.get('editor'), user)) return true;
  return isAdmin(user);
}

/** ACL: everybody reads, the user (if any) writes; the master key does the rest. */
function publicReadACL(user) {
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  acl.setPublicWriteAccess(false);
  if (user) acl.setWriteAccess(user, true);
  return acl;
}

/** ACL: only the user reads and writes (no public access). */
function userOnlyACL(user) {
  const acl = new Parse.ACL();
  if (user) {
    acl.setReadAccess(user, true);
    acl.setWriteAccess(user, true);
  }
  return acl;
}

function lower(s) {
  return s === undefined || s === null ? s : String(s).trim().toLowerCase();
}

/** A random id like Parse's object ids (10 letters and digits). */
function randomId(len) {
  const chars = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789';
  const bytes = require('crypto').randomBytes(len || 10);
  let s = '';
  for (let i = 0; i < bytes.length; i++) s += chars[bytes[i] % chars.length];
  return s;
}

module.exports = {
  M, fail, requireUser, requireParam, pointer, toGeoPoint, toDate, sameId, getOrNull, isAdmin,
  parcoursByOnlineID, requireParcoursByOnlineID, isParcoursEditor, publicReadACL, userOnlyACL, lower, randomId,
};

// Stand-in for the maker's server code (not available): event status calls and the save checks of
// the Event and imageGallery classes (messages "EDAR,<objectId>" and "UPID,<onlineID>" that the app reads).
/* global Parse */
const { M, fail, requireUser, requireParam, sameId, getOrNull, isAdmin, parcoursByOnlineID, lower } = require('./common');

const EVENT_STATUS = ['A', 'C', 'D', 'L', 'F'];

async function mayChangeEvent(user, event) {
  return sameId(event.get('editor'), user) || (await isAdmin(user));
}

/** updateEventStatus {eventID, status}: sets the event's status; "D" also marks its players deleted. */
Parse.Cloud.define('updateEventStatus', async (req) => {
  const user = requireUser(req);
  const id = requireParam(req, 'eventID');
  const status = String(requireParam(req, 'status'));
  if (!EVENT_STATUS.includes(status)) throw fail(`Unknown event status ${status}.`, Parse.Error.INVALID_QUERY);
  const event = await getOrNull('Event', id);
  if (!event) throw fail(`Event ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  if (!(await mayChangeEvent(user, event))) throw fail('Only the editor of the event may change it.', Parse.Error.OPERATION_FORBIDDEN);
  event.set('status', status);
  await event.save(null, M);
  if (status === 'D') {
    const q = new Parse.Query('EventPlayer');
    q.equalTo('eventID', event);
    q.notEqualTo('status', 'D');
    const players = await q.find(M);
    players.forEach((p) => p.set('status', 'D'));
    await Parse.Object.saveAll(players, M);
  }
  return `Event ${id} status ${status}`;
});

/** updateEventPlayerStatus {eventPlayerID, status}: sets one event player's status (event editor or the player). */
Parse.Cloud.define('updateEventPlayerStatus', async (req) => {
  const user = requireUser(req);
  const id = requireParam(req, 'eventPlayerID');
  const status = String(requireParam(req, 'status'));
  if (!EVENT_STATUS.includes(status)) throw fail(`Unknown event player status ${status}.`, Parse.Error.INVALID_QUERY);
  const player = await getOrNull('EventPlayer', id, ['eventID']);
  if (!player) throw fail(`Event player ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  const event = player.get('eventID');
  const own = lower(player.get('playerEmail')) && lower(player.get('playerEmail')) === lower(user.get('email'));
  if (!own && !(event && (await mayChangeEvent(user, event)))) {
    throw fail('Only the editor of the event or the player may change it.', Parse.Error.OPERATION_FORBIDDEN);
  }
  player.set('status', status);
  await player.save(null, M);
  return `Event player ${id} status ${status}`;
});

/**
 * A new event of the same editor with the same insert stamp (insstmp) exists already: the save
 * fails with "EDAR,<objectId of the existing event>". A parcoursOnlineID that names no parcours
 * fails with "UPID,<parcoursOnlineID>".
 */
Parse.Cloud.beforeSave('Event', async (req) => {
  const event = req.object;
  if (req.master) return;
  if (!event.existed() && !event.id) {
    if (!event.get('editor') && req.user) event.set('editor', req.user);
    const editor = event.get('editor');
    if (editor && event.get('insstmp') !== undefined) {
      const q = new Parse.Query('Event');
      q.equalTo('editor', editor);
      q.equalTo('insstmp', event.get('insstmp'));
      q.notEqualTo('status', 'D');
      const existing = await q.first(M);
      if (existing) throw fail(`EDAR,${existing.id}`);
    }
  }
  const onlineID = event.get('parcoursOnlineID');
  if (onlineID && event.dirty('parcoursOnlineID') && !(await parcoursByOnlineID(onlineID))) {
    throw fail(`UPID,${onlineID}`);
  }
});

/** Gallery images must name a known parcours: else "UPID,<parcoursOnlineID>". */
Parse.Cloud.beforeSave('imageGallery', async (req) => {
  if (req.master) return;
  const onlineID = req.object.get('parcoursOnlineID');
  if (onlineID && req.object.dirty('parcoursOnlineID') && !(await parcoursByOnlineID(onlineID))) {
    throw fail(`UPID,${onlineID}`);
  }
});

// Stand-in for the maker's server code (not available): tournaments (TournamentService,
// BaseTournamentService). Classes: Tournament, TournamentRound, TournamentUserGroup (tournamentUserIDs =
// array of TournamentUser pointers), TournamentUser, TournamentConfig.
// Message lists as the app reads them: search errors [heading, label]; per-player validation
// messages [level, tournamentUserId, label]; a single validation message [level, heading, label].
// Labels are the app's string resource names.
/* global Parse */
const { M, fail, requireParam, pointer, getOrNull, parcoursByOnlineID, lower, sameId, isAdmin } = require('./common');

const USER_INCLUDES = ['tournamentConfigBow', 'tournamentConfigBow.countTypeID', 'tournamentConfigAge', 'tournamentID'];
const GROUP_INCLUDES = ['tournamentID', 'tournamentID.parcoursID', 'tournamentID.parcoursID.parcoursOwnerID',
  'tournamentRoundID', 'tournamentRoundID.parcoursID', 'tournamentRoundID.parcoursID.parcoursOwnerID',
  'tournamentUserIDs', 'tournamentUserIDs.tournamentConfigBow', 'tournamentUserIDs.tournamentConfigBow.countTypeID',
  'tournamentUserIDs.tournamentConfigAge'];
const HEADING = 'Tournament';

function startOfToday() {
  const d = new Date();
  d.setHours(0, 0, 0, 0);
  return d;
}

async function tournamentById(id) {
  const t = await getOrNull('Tournament', id, ['parcoursID']);
  if (!t || t.get('status') === 'D') throw fail(`Tournament ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  return t;
}

async function groupById(id, includes) {
  const g = await getOrNull('TournamentUserGroup', id, includes || GROUP_INCLUDES);
  if (!g || g.get('status') === 'D') throw fail(`Tournament group ${id} not found.`, Parse.Error.OBJECT_NOT_FOUND);
  return g;
}

/** Not deleted tournament users of a tournament with this e-mail. */
async function tournamentUsersByMail(tournament, email) {
  const q = new Parse.Query('TournamentUser');
  q.equalTo('tournamentID', tournament);
  q.equalTo('playerEmail', lower(email));
  q.notEqualTo('status', 'D');
  USER_INCLUDES.forEach((k) => q.include(k));
  return q.find(M);
}

/** Tournaments that have not ended yet (end date, else date, from today on), not closed or deleted. */
async function currentTournaments(parcoursOnlineID) {
  const today = startOfToday();
  const byEnd = new Parse.Query('Tournament');
  byEnd.greaterThanOrEqualTo('endDate', today);
  const byDate = new Parse.Query('Tournament');
  byDate.doesNotExist('endDate');
  byDate.greaterThanOrEqualTo('date', today);
  const q = Parse.Query.or(byEnd, byDate);
  q.notEqualTo('status', 'D');
  if (parcoursOnlineID) {
    const parcours = await parcoursByOnlineID(parcoursOnlineID);
    if (!parcours) return null;
    q.equalTo('parcoursID', parcours);
  }
  q.include('parcoursID');
  q.include('parcoursID.parcoursOwnerID');
  q.ascending('date');
  q.limit(200);
  return (await q.find(M)).filter((t) => t.get('status') !== 'C');
}

/** searchCurrentTournaments {syncVers, [parcoursOnlineID]} -> current tournaments, or [heading, label]. */
Parse.Cloud.define('searchCurrentTournaments', async (req) => {
  const list = await currentTournaments(req.params.parcoursOnlineID);
  if (list === null) return [HEADING, 'sync_error_unknown_parcours'];
  return list;
});

/** searchTournament {playerEmail, syncVers, [parcoursOnlineID], [tournamentObjectId], [tournamentGroupID]} -> tournaments the player is registered for. */
Parse.Cloud.define('searchTournament', async (req) => {
  const email = requireParam(req, 'playerEmail');
  let tournaments;
  if (req.params.tournamentGroupID) {
    tournaments = [(await groupById(req.params.tournamentGroupID)).get('tournamentID')];
  } else if (req.params.tournamentObjectId) {
    tournaments = [await tournamentById(req.params.tournamentObjectId)];
  } else {
    tournaments = (await currentTournaments(req.params.parcoursOnlineID)) || [];
  }
  const result = [];
  for (const t of tournaments) {
    if ((await tournamentUsersByMail(t, email)).length > 0) result.push(t);
  }
  return result.length > 0 ? result : [HEADING, 'Dialog_Body_noRegistration'];
});

/** searchTournamentUsers {syncVers, tournamentObjectId, withoutTUserGroup} -> tournament users (optionally only those in no group). */
Parse.Cloud.define('searchTournamentUsers', async (req) => {
  const tournament = await tournamentById(requireParam(req, 'tournamentObjectId'));
  const q = new Parse.Query('TournamentUser');
  q.equalTo('tournamentID', tournament);
  q.notEqualTo('status', 'D');
  USER_INCLUDES.forEach((k) => q.include(k));
  q.ascending('name');
  q.limit(1000);
  let users = await q.find(M);
  if (req.params.withoutTUserGroup === true || req.params.withoutTUserGroup === 'true') {
    const gq = new Parse.Query('TournamentUserGroup');
    gq.equalTo('tournamentID', tournament);
    gq.notEqualTo('status', 'D');
    gq.limit(1000);
    const grouped = new Set();
    (await gq.find(M)).forEach((g) => (g.get('tournamentUserIDs') || []).forEach((u) => u && grouped.add(u.id)));
    users = users.filter((u) => !grouped.has(u.id));
  }
  return users;
});

/**
 * searchTournamentGroups {syncVers, tournamentObjectId, playerEmail, [tournamentGroupID], [allGroups],
 * [startPosition]} -> groups (with tournament, round, parcours and users), or [heading, label].
 * With tournamentGroupID: that group. With allGroups: the open groups (at startPosition if given).
 * Otherwise: the open groups the player (by e-mail) is registered in.
 */
Parse.Cloud.define('searchTournamentGroups', async (req) => {
  const tournament = await tournamentById(requireParam(req, 'tournamentObjectId'));
  if (req.params.tournamentGroupID) {
    const g = await groupById(req.params.tournamentGroupID);
    if (!sameId(g.get('tournamentID'), tournament)) return [HEADING, 'Frag_Prep_tournament_search'];
    return [g];
  }
  const q = new Parse.Query('TournamentUserGroup');
  q.equalTo('tournamentID', tournament);
  q.notEqualTo('status', 'D');
  GROUP_INCLUDES.forEach((k) => q.include(k));
  q.ascending('startPosition');
  q.limit(1000);
  const all = req.params.allGroups === true || req.params.allGroups === 'true';
  if (all) {
    if (req.params.startPosition > 0) q.equalTo('startPosition', Number(req.params.startPosition));
  } else {
    const email = requireParam(req, 'playerEmail');
    const users = await tournamentUsersByMail(tournament, email);
    if (users.length === 0) return [HEADING, 'Dialog_Body_noRegistration'];
    q.containedIn('tournamentUserIDs', users);
  }
  const groups = (await q.find(M)).filter((g) => g.get('status') !== 'F');
  if (groups.length === 0) return [HEADING, all ? 'Frag_Prep_tournament_search' : 'Dialog_Body_noRegistration'];
  return groups;
});

/**
 * searchTournamentUser {playerEmail, syncVers, tournamentGroupID, add2Group, [tournamentUserID]} -> the
 * tournament user (by id, else by e-mail in the group's tournament), or [heading, label].
 * With add2Group the user joins the group unless another open group of the round holds them;
 * without it a member leaves the group (a player unchecked in the player list).
 */
Parse.Cloud.define('searchTournamentUser', async (req) => {
  const group = await groupById(requireParam(req, 'tournamentGroupID'), ['tournamentID', 'tournamentRoundID']);
  const tournament = group.get('tournamentID');
  let tUser = null;
  if (req.params.tournamentUserID) {
    tUser = await getOrNull('TournamentUser', req.params.tournamentUserID, USER_INCLUDES);
    if (tUser && (tUser.get('status') === 'D' || !sameId(tUser.get('tournamentID'), tournament))) tUser = null;
  } else {
    tUser = (await tournamentUsersByMail(tournament, requireParam(req, 'playerEmail')))[0] || null;
  }
  if (!tUser) return [HEADING, 'Dialog_Body_noRegistration'];
  if (req.params.add2Group === true || req.params.add2Group === 'true') {
    const members = group.get('tournamentUserIDs') || [];
    if (!members.some((u) => u && u.id === tUser.id)) {
      const other = new Parse.Query('TournamentUserGroup');
      other.equalTo('tournamentID', tournament);
      if (group.get('tournamentRoundID')) other.equalTo('tournamentRoundID', group.get('tournamentRoundID'));
      other.notEqualTo('status', 'D');
      other.equalTo('tournamentUserIDs', tUser);
      other.notEqualTo('objectId', group.id);
      if ((await other.find(M)).some((g) => g.get('status') !== 'F')) return [HEADING, 'player_alreadyInTournament'];
      group.addUnique('tournamentUserIDs', pointer('TournamentUser', tUser.id));
      await group.save(null, M);
    }
  } else if ((group.get('tournamentUserIDs') || []).some((u) => u && u.id === tUser.id)) {
    group.remove('tournamentUserIDs', pointer('TournamentUser', tUser.id));
    await group.save(null, M);
  }
  return tUser;
});

/** registerTournamentUser {syncVers, tUserObject:{name, surname, tuMail, sex, tConfigAge, tConfigBow, ..., parcoursID, tournamentID}} -> the new tournament user. */
Parse.Cloud.define('registerTournamentUser', async (req) => {
  const o = requireParam(req, 'tUserObject');
  const tournament = await tournamentById(o.tournamentID);
  if (String(tournament.get('regStatus') || '').toUpperCase() !== 'R') {
    throw fail(`Registration for ${tournament.get('name')} is not open.`, Parse.Error.OPERATION_FORBIDDEN);
  }
  if (!o.name || !o.tuMail) throw fail('Name and e-mail are needed.', Parse.Error.VALIDATION_ERROR);
  if ((await tournamentUsersByMail(tournament, o.tuMail)).length > 0) {
    throw fail(`${o.tuMail} is already registered for ${tournament.get('name')}.`, Parse.Error.DUPLICATE_VALUE);
  }
  const u = new Parse.Object('TournamentUser');
  u.set('tournamentID', tournament);
  u.set('tournamentStringID', tournament.id);
  u.set('name', String(o.name));
  if (o.surname) u.set('surname', String(o.surname));
  u.set('playerEmail', lower(o.tuMail));
  if (o.sex !== undefined) u.set('sex', Number(o.sex));
  if (o.tConfigAge) u.set('tournamentConfigAge', pointer('TournamentConfig', o.tConfigAge));
  if (o.tConfigBow) u.set('tournamentConfigBow', pointer('TournamentConfig', o.tConfigBow));
  ['union', 'note', 'licNumber', 'licUnionCode', 'option'].forEach((k) => { if (o[k]) u.set(k, String(o[k])); });
  if (o.price !== undefined) u.set('price', Number(o.price));
  u.set('selfRegistration', !!o.selfRegistration);
  u.set('status', o.status || 'R');
  if (req.user) u.set('userID', req.user);
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  u.setACL(acl);
  await u.save(null, M);
  const q = new Parse.Query('TournamentUser');
  USER_INCLUDES.forEach((k) => q.include(k));
  return q.get(u.id, M);
});

/**
 * Where players choose their group themselves (chooseTUserGrp), whoever runs the group may change it;
 * otherwise its members (by user or e-mail), the tournament's editor and admins.
 */
async function mayChangeGroup(user, group) {
  const t = group.get('tournamentID');
  if (t && t.isDataAvailable() && t.get('chooseTUserGrp') === true) return true;
  if (!user) return false;
  const mail = lower(user.get('email'));
  const members = group.get('tournamentUserIDs') || [];
  if (members.length > 0) await Parse.Object.fetchAllIfNeeded(members, M).catch(() => null);
  if (members.some((u) => u && u.isDataAvailable() && (sameId(u.get('userID'), user) || (mail && lower(u.get('playerEmail')) === mail)))) return true;
  if (t && sameId(t.get('editor'), user)) return true;
  return isAdmin(user);
}

/** updateTournamentGroup {syncVers, tournamentGroupID, status "S"|"F"}: starts (start stamp) or finishes the group. */
Parse.Cloud.define('updateTournamentGroup', async (req) => {
  const status = String(requireParam(req, 'status'));
  if (!['S', 'F'].includes(status)) throw fail(`Unknown group status ${status}.`, Parse.Error.INVALID_QUERY);
  const group = await groupById(requireParam(req, 'tournamentGroupID'), ['tournamentID']);
  if (!(await mayChangeGroup(req.user, group))) throw fail('Only a member of the group may change it.', Parse.Error.OPERATION_FORBIDDEN);
  group.set('status', status);
  if (status === 'S' && !group.get('startStmp')) group.set('startStmp', Date.now());
  if (status === 'F') group.set('finishStmp', Date.now());
  await group.save(null, M);
  return `Group ${group.id} status ${status}`;
});

/** Per-player messages for result keys that are not members of the group. */
function foreignResultMessages(group, results) {
  const members = new Set((group.get('tournamentUserIDs') || []).map((u) => u && u.id));
  return Object.keys(results || {}).filter((id) => !members.has(id)).map((id) => ['E', id, 'player_not_attend_tournament']);
}

/** The round's number of targets: its own, else that of its parcours, else the tournament's parcours. */
function roundTargetAmount(round, tournament) {
  const own = round && round.get('targetAmounts');
  if (own) return Number(own);
  const p = (round && round.get('parcoursID')) || (tournament && tournament.get('parcoursID'));
  return p && p.isDataAvailable() && p.get('targetAmounts') ? Number(p.get('targetAmounts')) : 0;
}

/**
 * setActualGroupResult {syncVers, tournamentGroupID, tournamentRoundID, actTargetNumber, actTargetAmount,
 * actResults:{tUserId:{points, killCounts, killValue}}, maxTargets} -> per-player messages ([] = fine).
 * Stores the live standing on the group (actTargetAmount = targets shot so far). Fails with
 * "newTargetAmount:<n>" when the round has another number of targets than the event (maxTargets).
 */
Parse.Cloud.define('setActualGroupResult', async (req) => {
  const group = await groupById(requireParam(req, 'tournamentGroupID'), ['tournamentID', 'tournamentID.parcoursID']);
  if (!(await mayChangeGroup(req.user, group))) throw fail('Only a member of the group may report its result.', Parse.Error.OPERATION_FORBIDDEN);
  const round = await getOrNull('TournamentRound', requireParam(req, 'tournamentRoundID'), ['parcoursID']);
  if (!round) throw fail('Tournament round not found.', Parse.Error.OBJECT_NOT_FOUND);
  const amount = roundTargetAmount(round, group.get('tournamentID'));
  if (amount > 0 && Number(req.params.maxTargets) !== amount) throw fail(`newTargetAmount:${amount}`);
  const results = req.params.actResults || {};
  group.set('actTargetNumber', Number(req.params.actTargetNumber || 0));
  group.set('actTargetAmount', Number(req.params.actTargetAmount || 0));
  group.set('actResults', results);
  group.set('actResultStmp', Date.now());
  if (group.get('status') !== 'F') group.set('status', 'S');
  await group.save(null, M);
  return foreignResultMessages(group, results);
});

/**
 * finalizeGroupResult {syncVers, tournamentGroupID, tournamentRoundID, actResults, [changeLogs]}: writes each
 * member's round result (roundResults[roundId]) and its total (sumPoints, killValue, killCounts; for a
 * best-of round the best result of the round counts) and keeps the change logs on the group.
 */
Parse.Cloud.define('finalizeGroupResult', async (req) => {
  const group = await groupById(requireParam(req, 'tournamentGroupID'), ['tournamentID']);
  if (!(await mayChangeGroup(req.user, group))) throw fail('Only a member of the group may report its result.', Parse.Error.OPERATION_FORBIDDEN);
  const roundId = requireParam(req, 'tournamentRoundID');
  const round = await getOrNull('TournamentRound', roundId);
  if (!round) throw fail('Tournament round not found.', Parse.Error.OBJECT_NOT_FOUND);
  const results = req.params.actResults || {};
  const members = new Set((group.get('tournamentUserIDs') || []).map((u) => u && u.id));
  const users = [];
  for (const id of Object.keys(results)) {
    if (!members.has(id)) throw fail(`Tournament user ${id} is not in group ${group.id}.`, Parse.Error.VALIDATION_ERROR);
    const u = await getOrNull('TournamentUser', id);
    if (!u) continue;
    const r = results[id] || {};
    const entry = { points: Number(r.points || 0), killValue: Number(r.killValue || 0), killCounts: r.killCounts || '', groupID: group.id };
    const rounds = Object.assign({}, u.get('roundResults') || {});
    const prev = rounds[roundId];
    rounds[roundId] = round.get('type') === 'B' && prev && prev.points > entry.points ? prev : entry;
    u.set('roundResults', rounds);
    const all = Object.values(rounds);
    u.set('sumPoints', all.reduce((s, x) => s + Number(x.points || 0), 0));
    u.set('killValue', all.reduce((s, x) => s + Number(x.killValue || 0), 0));
    if (rounds[roundId].killCounts) u.set('killCounts', String(rounds[roundId].killCounts));
    users.push(u);
  }
  await Parse.Object.saveAll(users, M);
  if (req.params.changeLogs) group.set('changeLogs', req.params.changeLogs);
  group.set('finalResults', results);
  group.set('finalizedStmp', Date.now());
  await group.save(null, M);
  return `Group ${group.id}: ${users.length} results`;
});

/**
 * validateTournamentUsers {syncVers, tournamentGroupID, tournamentRoundID} -> per-player messages
 * [level, tournamentUserId, label] for members without a result of this round or deleted ones;
 * [] when all is fine; one message [level, heading, label] when the group is not finalized.
 */
Parse.Cloud.define('validateTournamentUsers', async (req) => {
  const group = await groupById(requireParam(req, 'tournamentGroupID'), ['tournamentUserIDs']);
  const roundId = requireParam(req, 'tournamentRoundID');
  if (!group.get('finalizedStmp')) return ['W', HEADING, 'Dialog_Body_EventNotClosed'];
  const messages = [];
  for (const u of group.get('tournamentUserIDs') || []) {
    if (!u) continue;
    if (u.get('status') === 'D') messages.push(['E', u.id, 'player_not_attend_tournament']);
    else if (!(u.get('roundResults') || {})[roundId]) messages.push(['W', u.id, 'player_not_attend_tournament']);
  }
  return messages;
});

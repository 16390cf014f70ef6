// Stand-in for the maker's server code (not available): the parcours directory's server side.
// A rating (class parcoursrating, saved by the app) keeps its parcours' average (ratingAv) and
// count (ratingCo) up to date; the app reads both back after its save (ParcoursInformationExpAdapter).
/* global Parse */
const { M } = require('./common');

async function updateParcoursRating(parcours) {
  if (!parcours || !parcours.id) return;
  const q = new Parse.Query('parcoursrating');
  q.equalTo('parcoursID', parcours);
  q.equalTo('status', 'A');
  q.limit(10000);
  const ratings = await q.find(M);
  const sum = ratings.reduce((s, r) => s + Number(r.get('rating') || 0), 0);
  const p = new Parse.Object('parcours');
  p.id = parcours.id;
  p.set('ratingCo', ratings.length);
  p.set('ratingAv', ratings.length > 0 ? Math.round((sum / ratings.length) * 100) / 100 : 0);
  await p.save(null, M);
}

Parse.Cloud.beforeSave('parcoursrating', (req) => {
  // a rating is the user's own: it names its editor, and only that user changes it
  if (!req.master && (!req.user || !req.object.get('editor') || req.object.get('editor').id !== req.user.id)) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'A rating is saved by its own user only.');
  }
  if (!req.original && !req.object.getACL()) {
    const acl = new Parse.ACL(req.user);
    acl.setPublicReadAccess(true);
    req.object.setACL(acl);
  }
});

Parse.Cloud.afterSave('parcoursrating', (req) => updateParcoursRating(req.object.get('parcoursID')));

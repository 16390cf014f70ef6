// Stand-in for the maker's server code (not available): what the app's synchronisation needs of
// the server beyond plain saves and queries.
/* global Parse */
const { M, parcoursByOnlineID } = require('./common');

/**
 * An event names its parcours by parcoursOnlineID only; a device that downloads it reads the
 * parcours from the pointer parcoursID (EventDownloadTask), so the server sets the pointer.
 */
Parse.Cloud.afterSave('Event', async (req) => {
  const event = req.object;
  const onlineID = event.get('parcoursOnlineID');
  if (!onlineID) return;
  const current = event.get('parcoursID');
  const parcours = await parcoursByOnlineID(onlineID);
  if (!parcours || (current && current.id === parcours.id)) return;
  event.set('parcoursID', parcours);
  await event.save(null, M);
});

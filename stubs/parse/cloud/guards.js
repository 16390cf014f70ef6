// Stand-in for the maker's server code (not available): classes that only the server writes.
// Premium data (userAbo), payments and visits change only through the cloud functions above or a
// master-key call; a client save is refused.
/* global Parse */
const { fail } = require('./common');

for (const className of ['userAbo', 'transaction', 'transactionPosition', 'parcoursVisit', 'userFavorite']) {
  Parse.Cloud.beforeSave(className, (req) => {
    if (!req.master) throw fail(`${className} is written by the server only.`, Parse.Error.OPERATION_FORBIDDEN);
    // a subscription row names its user in userID; only that user reads it
    const user = className === 'userAbo' ? req.object.get('userID') : null;
    if (user && user.id && !req.object.getACL()) {
      const acl = new Parse.ACL();
      acl.setReadAccess(user.id, true);
      req.object.setACL(acl);
    }
  });
  Parse.Cloud.beforeDelete(className, (req) => {
    if (!req.master) throw fail(`${className} is written by the server only.`, Parse.Error.OPERATION_FORBIDDEN);
  });
}

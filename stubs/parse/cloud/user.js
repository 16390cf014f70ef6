// Stand-in for the maker's server code (not available): the user side of the backend.
// Mails go through the server's email adapter (here mail-adapter.js, which writes them to files).
/* global Parse */
const { M, fail, requireParam } = require('./common');

function escapeRegex(s) {
  return s.replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
}

async function userByEmail(email) {
  const q = new Parse.Query(Parse.User);
  q.matches('email', `^${escapeRegex(email)}$`, 'i');
  return q.first(M);
}

/**
 * generateUserToken {email, action}: makes a new token for the user with this e-mail and mails it.
 *  action "UserMailAuthent": a new e-mail verification link (error if the address is verified already);
 *  action "PWreset": a password reset link.
 * Answers the e-mail address the mail went to.
 */
Parse.Cloud.define('generateUserToken', async (req) => {
  const email = String(requireParam(req, 'email')).trim();
  const action = requireParam(req, 'action');
  const user = await userByEmail(email);
  if (!user) {
    throw fail(`No user found with e-mail ${email}.`, Parse.Error.EMAIL_NOT_FOUND);
  }
  const userMail = user.get('email');
  if (action === 'UserMailAuthent') {
    if (user.get('emailVerified') === true) {
      throw fail(`E-mail ${userMail} is already verified.`, Parse.Error.OTHER_CAUSE);
    }
    await Parse.User.requestEmailVerification(userMail);
  } else if (action === 'PWreset') {
    await Parse.User.requestPasswordReset(userMail);
  } else {
    throw fail(`Unknown action ${action}.`, Parse.Error.INVALID_QUERY);
  }
  return userMail;
});

module.exports = { userByEmail };

/**
 * The log-in screen resolves an e-mail to its user (UserService.queryUser). The e-mail is a protected
 * field that a client may not query on, so a client query "email = x" (matched ignoring case) is
 * turned into one on the matching user's objectId here; the answer still leaves the e-mail out.
 */
Parse.Cloud.beforeFind(Parse.User, async (req) => {
  if (req.master) return undefined;
  const json = req.query.toJSON();
  const where = json.where || {};
  if (typeof where.email !== 'string') return undefined;
  const user = await userByEmail(where.email.trim());
  delete where.email;
  where.objectId = user ? user.id : '-';
  json.where = where;
  return Parse.Query.fromJSON('_User', json);
});

// Stand-in for the backend's mail service: a local Parse email adapter that writes every mail
// (verification, password reset) as one JSON file into a folder instead of sending it.
// Tests read the links from there.
const fs = require('fs');
const path = require('path');

module.exports = function (options) {
  const mailDir = (options && options.mailDir) || '/tmp/belleren-parse/mail';
  fs.mkdirSync(mailDir, { recursive: true });
  let counter = 0;
  const store = (kind, mail) => {
    counter++;
    const to = String(mail.to || (mail.user && mail.user.get && mail.user.get('email')) || 'unknown');
    const file = path.join(mailDir, `${Date.now()}-${counter}-${kind}-${to.replace(/[^A-Za-z0-9@._-]/g, '_')}.json`);
    fs.writeFileSync(file, JSON.stringify({ kind, to, subject: mail.subject, text: mail.text, link: mail.link }, null, 2));
  };
  return {
    sendMail: (mail) => {
      store('mail', mail);
      return Promise.resolve();
    },
    sendVerificationEmail: ({ link, appName, user }) => {
      const to = user.get('email');
      store('verify', { to, link, subject: `Please verify your e-mail for ${appName}`,
        text: `Hi,\n\nYou are being asked to confirm the e-mail address ${to} with ${appName}\n\nClick here to confirm it:\n${link}` });
      return Promise.resolve();
    },
    sendPasswordResetEmail: ({ link, appName, user }) => {
      const to = user.get('email');
      store('reset', { to, link, subject: `Password Reset for ${appName}`,
        text: `Hi,\n\nYou requested to reset your password for ${appName}.\n\nClick here to reset it:\n${link}` });
      return Promise.resolve();
    },
  };
};

// Starts parse-server with config.json; relative paths in it (cloud code, adapters) are taken
// from this folder, so the server can run in any working directory (files go to <cwd>/files/pfiles).
const path = require('path');
const { ParseServer } = require('parse-server');

const options = require(path.join(__dirname, 'config.json'));
options.cloud = path.resolve(__dirname, options.cloud);
if (options.emailAdapter && typeof options.emailAdapter.module === 'string' && options.emailAdapter.module.startsWith('.')) {
  options.emailAdapter = Object.assign({}, options.emailAdapter, {
    module: path.resolve(__dirname, options.emailAdapter.module),
  });
}
// the local payment page behind initCheckout (no payment provider here)
options.middleware = require(path.join(__dirname, 'checkout-page.js'));

ParseServer.startApp(options).then(() => {
  // parse-server ends the process on any uncaught exception (one malformed request, e.g. a pointer
  // with an empty objectId into a class with a trigger, is enough); a test backend logs it and goes on.
  process.removeAllListeners('uncaughtException');
  process.on('uncaughtException', (err) => {
    if (err && err.code === 'EADDRINUSE') {
      console.error(`port ${options.port} is in use`);
      process.exit(1);
    }
    console.error('uncaught exception (server keeps running):', err && err.stack ? err.stack : err);
  });
}).catch((e) => {
  console.error('parse-server did not start:', e);
  process.exit(1);
});

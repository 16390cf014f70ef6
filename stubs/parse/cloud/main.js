// Stand-in for the maker's server code, which can't be had: the app's Parse cloud functions,
// written from what the app sends and reads back (its ParseCloud calls in the *Service classes).
// Each one does its work on the Parse classes of this local backend.
require('./user');
require('./parcours');
require('./events');
require('./visit');
require('./tournament');
require('./checkout');
require('./guards');
require('./sync');
require('./directory');

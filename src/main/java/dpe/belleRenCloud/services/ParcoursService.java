/*
 * Wraps the app's backend calls for parcours: creating and deleting them, toggling favourites,
 * reading features, searching, recording visits and ratings, and logging usage statistics. Most
 * methods are static and start a Parse cloud function, query or save in the background, then
 * report through a ResultCallBack by calling setResult and then run. On a ParseException, most of
 * them pass ParseExceptionHandler a callback that calls the same method again with the same
 * arguments when it receives true, which gives a retry loop. Only the two instance methods use the
 * BaseParcoursService built in the constructor.
 */
package dpe.belleRenCloud.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import belleRen.base.parse.service.BaseParcoursService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.R;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ParcoursFeatures;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableParcours;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;
import dpe.belleRenCloud.bean.parcours.ParcoursRating;
import dpe.belleRenCloud.bean.transfer.PTParcoursStat;
import dpe.belleRenCloud.dialog.ParcoursFilter;
import dpe.belleRenCloud.interfaces.IPTPointInterest;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.sync.SynchronisationExecutor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcoursService {

    /**
     * The only instance state. Only isUserAllowedEditParcours and
     * getParcoursRulesFromParcoursOwner use it; every static method talks to Parse directly.
     */
    private BaseParcoursService baseService;

    public ParcoursService(Database db) {
        // The service reads through the SQLiteDatabase that db exposes, and it reaches the cloud
        // through a new ParseCloudImpl, so each ParcoursService instance has its own pair.
        baseService = new BaseParcoursService(new BaseDBImpl(db.getSQLiteDatabase()), new ParseCloudImpl());

    }

    /**
     * runAfterCall runs only when the response has no error, so on failure the caller is never
     * notified. The result is true only when the response result is the Boolean.TRUE instance;
     * null or any other value gives false.
     */
    public void isUserAllowedEditParcours(String parcoursOwnerId, ResultCallBack<Boolean> runAfterCall) {
        baseService.isUserAllowedEditParcours(parcoursOwnerId, response -> {
            if (response.getError() == null) {
                runAfterCall.setResult(response.getResult() == Boolean.TRUE);
                runAfterCall.run();
            }
            // The response callback must return a value, and the outcome is delivered through
            // runAfterCall, so null is returned.
            return null;
        });
    }

    public void getParcoursRulesFromParcoursOwner(IUserInteraction context, String parcoursOwnerId, ResultCallBack<String> runAfterFound) {
        // The progress dialog is shown before the asynchronous call and hidden first thing in the
        // response, whether or not it failed.
        context.showProgressDialog(context.getString(R.string.progress_msg_QueryParcours));
        baseService.getParcoursRulesFromOwner(parcoursOwnerId, response -> {
            context.hideProgressDialog();
            if (response.getError() == null) {
                // Only a String result reaches runAfterFound. A null or non-String result, an
                // error, or a null runAfterFound all end here without any callback.
                if (response.getResult() instanceof String && runAfterFound != null) {
                    runAfterFound.setResult((String) response.getResult());
                    runAfterFound.run();
                }
            }
            return null;
        });
    }

    /**
     * Creates a parcours from a name and zip in three steps: reject an empty name or zip, let the
     * user choose between a new parcours and a local one with the same zip, and only then call the
     * cloud function.
     */
    public static void createNewParcours(IUserInteraction context,
                                         SQLiteDatabase db,
                                         String name,
                                         String type,
                                         String zip,
                                         GroupPlace groupPlace,
                                         GroupPlace selectedGroupPlace,
                                         ResultCallBack<Parcours> runAfterCreation) {

        // Only an empty name stops creation; a null name passes this check and goes into params as
        // null.
        if (name != null && name.isEmpty()) {
            context.showToast(context.getString(R.string.ParcoursInfo_parown_name) + " " +
                    context.getString(R.string.Toast_Body_Authent_empty_field));

            return;
        }

        // As with the name, only an empty zip is rejected; a null zip skips the check.
        if (zip != null && zip.isEmpty()) {
            context.showToast(context.getString(R.string.ParcoursInfo_parown_zip) + " " +
                    context.getString(R.string.Toast_Body_Authent_empty_field));

            return;
        }

        // runAfterCreation is also passed as the selection callback. If the user picks an existing
        // parcours in the dialog, that callback receives it and no createParcours call is made.
        findSimilarParcours(context, name, zip, db, new ResultCallBack<Boolean>() {
            @Override
            public void resultCall(Boolean createParcours) {
                // true arrives either when no local parcours shares the zip or when the user picks
                // the create entry; any other value creates nothing.
                if (createParcours != null && createParcours) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", name);
                    params.put("zip", zip);
                    params.put("type", type);
                    // groupPlace and selectedGroupPlace are dereferenced directly, so both must be
                    // non-null.
                    params.put("groupPlaceID", groupPlace.getObjectId());
                    params.put("mainGroupPlaceID", selectedGroupPlace.getObjectId());

                    ParseCloud.callFunctionInBackground("createParcours", params, new FunctionCallback<Parcours>() {
                        @Override
                        public void done(Parcours parcours, ParseException pe) {
                            if (pe == null) {
                                context.showToast(name + " " + context.getString(R.string.Toast_Body_creationSuccess));

                                if (runAfterCreation != null) {
                                    runAfterCreation.setResult(parcours);
                                    runAfterCreation.run();
                                }

                            } else {
                                // A retry re-enters the whole method, so validation and the
                                // similar-parcours dialog run again before the cloud call repeats.
                                ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                                    @Override
                                    public void resultCall(Boolean createParcours) {
                                        if (createParcours != null && createParcours)
                                            createNewParcours(context, db, name, type, zip, groupPlace, selectedGroupPlace, runAfterCreation);
                                    }
                                };
                                ParseExceptionHandler.handleParseException(context, pe, runAfter);

                            }
                        }
                    });
                }
            }
        }, runAfterCreation);
    }

    /**
     * Sends the favourite flag for one parcours. runOnSuccess is used without a null check, so
     * callers must pass one.
     */
    public static void handleParcoursFavorite(IUserInteraction context, String parcoursOnlineID, boolean isFavorite, final ResultCallBack<Object> runOnSuccess) {
        context.showProgressDialog(context.getString(R.string.progress_msg_update_favorite));
        Map<String, Object> params = new HashMap<>();
        params.put("parcoursOnlineID", parcoursOnlineID);
        params.put("add2Fav", isFavorite);

        ParseCloud.callFunctionInBackground("userFavoriteParcours", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, ParseException pe) {

                // The dialog is hidden before any branch, so it closes on success, on the UPID
                // message and on retry prompts alike.
                context.hideProgressDialog();
                if (pe == null) {
                    runOnSuccess.setResult(result);
                    runOnSuccess.run();

                } else if (pe.getLocalizedMessage().startsWith("UPID,")) {
                    context.showMessageAndTrigger(
                            context.getString(R.string.Dialog_Header_Attention), context.getString(R.string.sync_error_unknown_parcours) + " " + parcoursOnlineID + "\n" +
                                    context.getString(R.string.Dialog_Body_reStore_parcours),
                            context.getString(R.string.Dialog_Button_cancel), null, null, null);

                } else {
                    // Any other error goes to the generic handler, and a true answer repeats the
                    // same favourite request.
                    ResultCallBack<Boolean> runAfterTrigger = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean doAction) {
                            if (doAction != null && doAction)
                                handleParcoursFavorite(context, parcoursOnlineID, isFavorite, runOnSuccess);
                        }

                    };
                    ParseExceptionHandler.handleParseException(context, pe, runAfterTrigger);
                }
            }
        });
    }

    /**
     * Same request shape as handleParcoursFavorite but for a mail address and name.
     * runAfterCreation may be null here, and there is no special UPID branch.
     */
    public static void handleMailFavorite(IUserInteraction context, String mail, String name, boolean add2Favorite, ResultCallBack<Object> runAfterCreation) {
        context.showProgressDialog(context.getString(R.string.progress_msg_update_favorite));
        Map<String, Object> params = new HashMap<>();
        params.put("favMail", mail);
        params.put("favName", name);
        params.put("add2Fav", add2Favorite);

        ParseCloud.callFunctionInBackground("userFavoriteMail", params, new FunctionCallback<Object>() {
                    @Override
                    public void done(Object result, ParseException pe) {

                        context.hideProgressDialog();
                        if (pe == null) {
                            if (runAfterCreation != null) {
                                runAfterCreation.setResult(result);
                                runAfterCreation.run();
                            }
                        } else {
                            ResultCallBack<Boolean> runAfterMessage = new ResultCallBack<Boolean>() {
                                @Override
                                public void resultCall(Boolean doAction) {
                                    if (doAction != null && doAction)
                                        handleMailFavorite(context, mail, name, add2Favorite, runAfterCreation);
                                }
                            };
                            ParseExceptionHandler.handleParseException(context, pe, runAfterMessage);
                        }
                    }
                }
        );
    }

    public static void syncParcoursTargets(final IUserInteraction context,
                                           final Location position,
                                           Database db,
                                           final ResultCallBack<Boolean> runAfterSync) {

        // A new executor is built on each call. Errors go through the handler that
        // ParseExceptionHandler.handleCallbackException builds for this context, and runAfterSync
        // is handed on unchanged.
        SynchronisationExecutor syncExecutor = new SynchronisationExecutor(db);
        syncExecutor.synchronizeParcoursTarget(context, position, ParseExceptionHandler.handleCallbackException(context), runAfterSync);
    }

    /**
     * Asks the cloud which features a parcours has. Unlike the favourite calls, it shows no
     * progress dialog.
     */
    public static void getParcoursFeatures(IUserInteraction context,
                                           String parcoursOnlineUID, boolean showMessages,
                                           ResultCallBack<ParcoursFeatures> runAfterCall,
                                           ResultCallBack<String> errorCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("parcoursOnlineID", parcoursOnlineUID);

        ParseCloud.callFunctionInBackground("hasParcoursFeatures", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, ParseException pe) {
                if (pe == null) {
                    // An empty ParcoursFeatures is delivered even when the result is not a
                    // HashMap, so runAfterCall always gets a non-null object on success.
                    ParcoursFeatures osFeatures = new ParcoursFeatures();

                    if (result instanceof HashMap) {
                        ArchSettings settings = ArchSettings.getInstance();
                        // Whether the FEATURE_TARGETS setting is active is passed into the
                        // analysis as the isAdmin flag.
                        boolean isAdmin = settings.isSettingFeature(ProFeatures.FEATURE_TARGETS);
                        osFeatures.analyseFeature((HashMap<String, Object>) result, isAdmin);
                    }
                    runAfterCall.setResult(osFeatures);
                    runAfterCall.run();
                } else {
                    String errMsg = pe.getLocalizedMessage();

                    // A message counts as UPID when it starts with "UPID," or equals "UPID"
                    // ignoring case. For example, "UPID,abc" is handed as is to errorCallBack, and
                    // the method returns. With a null errorCallBack, the code falls through to the
                    // generic path below.
                    if (errMsg.startsWith("UPID,") || "UPID".equalsIgnoreCase(errMsg)) {
                        if (errorCallBack != null) {
                            errorCallBack.setResult(errMsg);
                            errorCallBack.run();
                            return;
                        }
                    }
                    // runAfterCall runs on failure without a new result being set, and it does so
                    // before any retry prompt. A successful retry then runs it a second time.
                    runAfterCall.run();

                    // With showMessages false, the error is not shown and no retry is offered; the
                    // caller only gets the runAfterCall above.
                    if (showMessages) {
                        ResultCallBack<Boolean> trigger = new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean doAction) {
                                if (doAction != null && doAction)
                                    getParcoursFeatures(context, parcoursOnlineUID, showMessages, runAfterCall, errorCallBack);
                            }

                        };
                        ParseExceptionHandler.handleParseException(context, pe, trigger);
                    }
                }
            }
        });

    }


    /**
     * Overload for a known owner: the owner's objectId is sent instead of a zip, and no
     * similar-parcours dialog is shown.
     */
    public static void createNewParcours(IUserInteraction context,
                                         String name,
                                         String type,
                                         ParcoursOwner pOwner,
                                         GroupPlace groupPlace,
                                         GroupPlace selectedGroupPlace,
                                         ResultCallBack<Parcours> runAfterCreation) {
        // As in the zip variant, only an empty name is rejected; null passes.
        if (name != null && name.isEmpty()) {
            context.showToast(context.getString(R.string.ParcoursInfo_parown_name) + " "
                    + context.getString(R.string.Toast_Body_Authent_empty_field));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        // pOwner, groupPlace and selectedGroupPlace are dereferenced here, so all three must be
        // non-null.
        params.put("ownerID", pOwner.getObjectId());
        params.put("groupPlaceID", groupPlace.getObjectId());
        params.put("mainGroupPlaceID", selectedGroupPlace.getObjectId());

        ParseCloud.callFunctionInBackground("createParcours", params, new FunctionCallback<Parcours>() {
            @Override
            public void done(Parcours parcours, ParseException pe) {
                if (pe == null) {
                    context.showToast(name + " " + context.getString(R.string.Toast_Body_creationSuccess));
                    if (runAfterCreation != null) {
                        runAfterCreation.setResult(parcours);
                        runAfterCreation.run();
                    }
                } else {
                    ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean createParcours) {
                            if (createParcours != null && createParcours)
                                createNewParcours(context, name, type, pOwner, groupPlace, selectedGroupPlace, runAfterCreation);
                        }
                    };
                    // A retry calls this overload again with the same owner and group places.
                    ParseExceptionHandler.handleParseException(context, pe, runAfter);

                }
            }
        });
    }

    /**
     * Decides between creating and reusing a parcours. It loads local parcours that share the zip
     * and, if there are any, asks the user to pick one in a single-choice dialog. createParcours
     * gets true for "create", and selectedParcours gets the chosen existing parcours.
     */
    private static void findSimilarParcours(final IUserInteraction context,
                                            final String name,
                                            String zip,
                                            SQLiteDatabase db,
                                            final ResultCallBack<Boolean> createParcours,
                                            ResultCallBack<Parcours> selectedParcours) {
        ParcoursFilter parcoursFilter = new ParcoursFilter();
        // Only the zip is used as the filter criterion, so candidates are matched by zip alone,
        // not by name.
        parcoursFilter.setFilterZip(zip, "");

        // The local table is read on the calling thread before any dialog appears.
        final List<IPTPointInterest> parcKandidats = TableParcours.loadParcoursWithFilter(db, parcoursFilter);
        // With no candidates, creation goes ahead at once and no dialog is shown.
        if (parcKandidats.isEmpty()) {
            createParcours.setResult(true);
            createParcours.run();
            return;
        }

        // first entry creates a new parcours, the others select an existing one with the same zip
        String[] namesArr = new String[parcKandidats.size() + 1];
        // With two candidates the array has three entries: index 0 is the create label, and
        // indexes 1 and 2 are the candidates' buildNames texts.
        namesArr[0] = context.getString(R.string.Dialog_Header_create) + ": " + name;

        for (int i = 1; i < namesArr.length; i++) {
            namesArr[i] = parcKandidats.get(i - 1).buildNames();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context.getBaseContext(), R.style.DialogStyle);
        builder.setTitle(context.getString(R.string.Dialog_Header_createReuseParcours));
        // Cancel only dismisses the dialog. Neither callback runs, so both creation and selection
        // stop silently.
        builder.setNeutralButton(R.string.Dialog_Button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // -1 means no entry is preselected, so nothing happens until the user taps an item.
        builder.setSingleChoiceItems(namesArr, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Index 0 is the create entry; the <= check also sends any negative index there.
                if (which <= 0) {
                    createParcours.setResult(true);
                    createParcours.run();

                } else {
                    // Shifts the dialog index back to a candidate index. For example, tapping
                    // index 2 selects candidate 1, and the bounds check guards the get call.
                    which = which - 1;
                    if (which < parcKandidats.size()) {
                        IPTPointInterest targPoint = parcKandidats.get(which);
                        // A candidate that is not a Parcours still triggers selectedParcours.run,
                        // but without a result being set.
                        if (targPoint instanceof Parcours) {
                            selectedParcours.setResult((Parcours) targPoint);
                        }
                        selectedParcours.run();
                    }
                }
            }
        }).show();
    }

    public static void loadParcoursFromParcoursOwner(IUserInteraction context, String pOwnerObjectId, ResultCallBack<List<Parcours>> runAfterFound) {
        // Loads every parcours of one owner by matching parcoursOwnerID against the owner's
        // objectId string.
        ParseQuery<Parcours> query = Parcours.getQuery();

        query.whereEqualTo("parcoursOwnerID", pOwnerObjectId);
        // The include calls bring in the owner, the owner's articles and the parcours' articles
        // with the same query, so the returned objects already hold those related objects.
        query.include("parcoursOwnerID");
        query.include("parcoursOwnerID.articles");
        query.include("articles");

        query.findInBackground(new FindCallback<Parcours>() {
            @Override
            public void done(List<Parcours> list, ParseException pe) {
                if (pe == null) {
                    if (runAfterFound != null) {
                        runAfterFound.setResult(list);
                        runAfterFound.run();
                    }
                } else {
                    ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean createParcours) {
                            if (createParcours != null && createParcours)
                                loadParcoursFromParcoursOwner(context, pOwnerObjectId, runAfterFound);
                        }
                    };
                    ParseExceptionHandler.handleParseException(context, pe, runAfter);
                }
            }
        });
    }

    /**
     * Loads parcours whose onlineID matches. The list can hold zero or more entries and is passed
     * on as is.
     */
    public static void loadParcoursByOnlineID(IUserInteraction context, String parcOnlineID, ResultCallBack<List<Parcours>> runAfterFound) {
        ParseQuery<Parcours> query = Parcours.getQuery();

        query.whereEqualTo("onlineID", parcOnlineID);
        query.include("parcoursOwnerID");
        query.include("parcoursOwnerID.articles");
        query.include("articles");

        query.findInBackground(new FindCallback<Parcours>() {
            @Override
            public void done(List<Parcours> list, ParseException pe) {
                // The progress dialog is hidden on every outcome even though this method never
                // shows one; it closes a dialog opened elsewhere.
                context.hideProgressDialog();
                if (pe == null) {
                    if (runAfterFound != null) {
                        runAfterFound.setResult(list);
                        runAfterFound.run();
                    }
                } else {
                    ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean createParcours) {
                            if (createParcours != null && createParcours)
                                loadParcoursByOnlineID(context, parcOnlineID, runAfterFound);
                        }
                    };
                    ParseExceptionHandler.handleParseException(context, pe, runAfter);
                }
            }
        });
    }

    /**
     * Generic equality search on one column with the same includes as the loaders above.
     */
    public static void searchParcoursEquals(IUserInteraction context, final String searchColumn, final String searchValue, ResultCallBack<List<Parcours>> runAfterFound) {
        ParseQuery<Parcours> query = Parcours.getQuery();

        // For the owner column, the value is wrapped in a ParcoursOwner carrying only that
        // objectId, so the query compares the column with an object instead of a plain string. The
        // column match ignores case, but whereEqualTo still uses searchColumn as given.
        if ("parcoursOwnerID".equalsIgnoreCase(searchColumn)) {
            ParcoursOwner parcOwner = new ParcoursOwner();
            parcOwner.setObjectId(searchValue);
            query.whereEqualTo(searchColumn, parcOwner);
        } else {
            query.whereEqualTo(searchColumn, searchValue);
        }
        query.include("parcoursOwnerID");
        query.include("parcoursOwnerID.articles");
        query.include("articles");

        query.findInBackground(new FindCallback<Parcours>() {
            @Override
            public void done(List<Parcours> list, ParseException pe) {
                if (pe == null) {
                    if (runAfterFound != null) {
                        runAfterFound.setResult(list);
                        runAfterFound.run();
                    }
                } else {
                    ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean createParcours) {
                            if (createParcours != null && createParcours)
                                searchParcoursEquals(context, searchColumn, searchValue, runAfterFound);
                        }
                    };
                    ParseExceptionHandler.handleParseException(context, pe, runAfter);

                }
            }
        });
    }

    /**
     * Registers a visit through the cloud and returns the new visit's objectId. context may be
     * null, which is why every use of it below is guarded.
     */
    public static void createParcoursVisit(final IUserInteraction context,
                                           final HashMap<String, Object> parcoursVisitObject,
                                           final ResultCallBack<String> runAfterCreation) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("visitObject", parcoursVisitObject);

        ParseCloud.callFunctionInBackground("registerParcoursVisit", params, new FunctionCallback<ParseObject>() {
            @Override
            public void done(ParseObject parcoursVisit, ParseException pe) {
                if (context != null)
                    context.hideProgressDialog();

                if (pe == null) {
                    if (runAfterCreation != null) {
                        // On success the returned visit object is dereferenced directly to read
                        // its objectId.
                        runAfterCreation.setResult(parcoursVisit.getObjectId());
                        runAfterCreation.run();
                    }

                } else {
                    // Without a context, a failure is dropped: no message, no retry and no
                    // callback.
                    if (context != null) {
                        ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean doAction) {
                                if (doAction != null && doAction)
                                    createParcoursVisit(context, parcoursVisitObject, runAfterCreation);
                            }
                        };
                        ParseExceptionHandler.handleParseException(context, pe, runAfter);
                    }
                }
            }
        });
    }

    public static void closeParcoursVisit(final IUserInteraction context, final String objectID) {

        HashMap<String, Object> changeOBJ = new HashMap<>();
        // Closing a visit sends status "C" and an endTime taken from the device clock at the
        // moment of the call.
        changeOBJ.put("status", "C");
        changeOBJ.put("endTime", new Date());

        HashMap<String, Object> params = new HashMap<>();
        params.put("visitID", objectID);
        params.put("changeObject", changeOBJ);

        ParseCloud.callFunctionInBackground("updateParcoursVisit", params, new FunctionCallback<ParseObject>() {
            @Override
            public void done(ParseObject parcoursVisit, ParseException pe) {
                if (context != null)
                    context.hideProgressDialog();

                if (pe == null) {
                    // The success toast appears only when the cloud function returns a visit
                    // object; a null result ends quietly.
                    if (parcoursVisit != null) {
                        context.showToast(R.string.Toast_Body_Visit_end_success);
                    }

                } else {
                    if (context != null) {
                        ResultCallBack<Boolean> callRetry = new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean doAction) {
                                if (doAction != null && doAction)
                                    closeParcoursVisit(context, objectID);
                            }
                        };
                        // Passed as the second callback, this shows the end-failure toast, so the
                        // four-argument handler gets both a retry path and a failure path.
                        ResultCallBack<Boolean> callFailure = new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean doAction) {
                                context.showToast(R.string.Toast_Body_Visit_end_failure);
                            }
                        };
                        ParseExceptionHandler.handleParseException(context, pe, callRetry, callFailure);
                    }
                }
            }
        });
    }

    /**
     * Finds the current user's active rating for one parcours. With a null parcours the parcours
     * filter is left out, so any of the user's active ratings can match.
     */
    public static void loadSingleRatingSilent(Parcours parcours, ResultCallBack<ParcoursRating> runAfterFound) {
        ParseQuery<ParcoursRating> query = ParcoursRating.getQuery();

        if (parcours != null)
            query.whereEqualTo("parcoursID", parcours);

        query.whereEqualTo("status", "A");
        query.whereEqualTo("editor", ParseUser.getCurrentUser());

        query.findInBackground(new FindCallback<ParcoursRating>() {
            @Override
            public void done(List<ParcoursRating> list, ParseException pe) {
                // Errors are ignored: no message, no retry, and runAfterFound does not run.
                if (pe == null) {
                    if (runAfterFound != null) {
                        // Only the first match is kept. With no ordering set, the rating chosen
                        // among several matches is not fixed, and an empty result delivers null.
                        if (list != null && !list.isEmpty())
                            runAfterFound.setResult(list.get(0));
                        else runAfterFound.setResult(null);

                        runAfterFound.run();
                    }
                }
            }
        });
    }

    /**
     * Creates or updates the current user's rating. A null parcoursRating creates a new one tied
     * to parcours; otherwise the existing object is changed in place and saved.
     */
    public static void handleRatingForParcours(IUserInteraction context,
                                               final ParcoursRating parcoursRating,
                                               final Parcours parcours,
                                               String title,
                                               String comment,
                                               double rating,
                                               ResultCallBack<ParcoursRating> runAfterCreation) {
        ParcoursRating parcoursNewRating = parcoursRating;
        if (parcoursNewRating == null) {
            parcoursNewRating = new ParcoursRating();
            parcoursNewRating.setEditor(ParseUser.getCurrentUser());
            // createWithoutData builds a reference from the objectId alone, with no fetch.
            // parcours must be non-null on this branch.
            parcoursNewRating.setObjectParcours(ParseObject.createWithoutData(Parcours.class, parcours.getObjectId()));
            // A new rating starts with an old rating of 0. For an existing rating the previous
            // value is copied first, so changing 3.0 to 4.5 leaves ratingOld 3.0 and rating 4.5.
            parcoursNewRating.setRatingOld(0);
        } else {
            parcoursRating.setRatingOld(parcoursRating.getRating());
        }
        parcoursNewRating.setTitle(title);
        parcoursNewRating.setComment(comment);
        parcoursNewRating.setRating(rating);
        parcoursNewRating.setStatusActive();

        // The chosen object is copied to a final variable so the anonymous SaveCallback can
        // deliver it.
        final ParcoursRating savedRating = parcoursNewRating;
        parcoursNewRating.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException pe) {
                if (pe == null) {
                    context.showToast(context.getString(R.string.ParcoursInfo_hdr_rating) + " " + context.getString(R.string.Toast_Body_creationSuccess));
                    if (runAfterCreation != null) {
                        runAfterCreation.setResult(savedRating);
                        runAfterCreation.run();
                    }
                } else {
                    ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean createParcours) {
                            // A retry passes the original parcoursRating. When that was null, a
                            // fresh rating object is built and saved again.
                            if (createParcours != null && createParcours)
                                handleRatingForParcours(context, parcoursRating, parcours, title, comment, rating, runAfterCreation);
                        }
                    };
                    ParseExceptionHandler.handleParseException(context, pe, runAfter);
                }

            }
        });
    }

    /**
     * Asks the cloud to delete a parcours by objectId. The returned message is ignored, and
     * success is reported as true.
     */
    public static void deleteParcours(IUserInteraction context, Parcours parcours, ResultCallBack<Boolean> runAfterCreation) {

        HashMap<String, String> params = new HashMap<>();
        params.put("parcoursObjectId", parcours.getObjectId());

        ParseCloud.callFunctionInBackground("delParcours", params, new FunctionCallback<String>() {
                    @Override
                    public void done(String resultMess, ParseException pe) {
                        if (pe == null) {
                            if (runAfterCreation != null) {
                                runAfterCreation.setResult(true);
                                runAfterCreation.run();
                            }

                        } else {
                            ResultCallBack<Boolean> runAfter = new ResultCallBack<Boolean>() {
                                @Override
                                public void resultCall(Boolean createParcours) {
                                    if (createParcours != null && createParcours)
                                        deleteParcours(context, parcours, runAfterCreation);
                                }
                            };
                            ParseExceptionHandler.handleParseException(context, pe, runAfter);
                        }
                    }
                }
        );
    }

    /**
     * Returns an unexecuted query, so the caller decides how to run or page it. It selects active
     * ratings newest first, includes the editor, and with a null parcours covers every parcours.
     */
    public static ParseQuery<ParcoursRating> loadRatingsforParcours(Parcours parcours) {
        ParseQuery<ParcoursRating> query = ParcoursRating.getQuery();

        if (parcours != null)
            query.whereEqualTo("parcoursID", parcours);

        query.orderByDescending("updatedAt");
        query.whereEqualTo("status", "A");
        query.include("editor");

        return query;
    }

    /**
     * Logs only to Firebase Analytics. VIEW and CLICK are told apart by item_name, since the event
     * name is view_item in all three analytics methods.
     */
    public static void handleStatPointInterestViewed(Context context, IPTPointInterest pointInterest) {
        Bundle params = new Bundle();

        params.putString("item_name", "VIEW");
        params.putString("item_id", pointInterest.getObjectId());
        params.putString("item_category", "POI");
        FirebaseAnalytics.getInstance(context).logEvent("view_item", params);
    }

    public static void handleStatPointInterestClicked(Context context, IPTPointInterest pointInterest) {
        Bundle params = new Bundle();

        params.putString("item_name", "CLICK");
        params.putString("item_id", pointInterest.getObjectId());
        params.putString("item_category", "POI");
        FirebaseAnalytics.getInstance(context).logEvent("view_item", params);

        // Besides the analytics event, a click also stores a statistic object in the background.
        // No callback is given, so a failed save is not reported.
        PTParcoursStat stat = new PTParcoursStat();
        stat.setPOIActionClick(pointInterest);
        stat.saveInBackground();
    }

    public static void handleStatParcoursClicked(Context context, String parcoursID, boolean favorite) {
        Bundle params = new Bundle();

        params.putString("item_name", "CLICK");
        params.putString("item_id", parcoursID);
        // Uses the same event as POI clicks, but with category PARCOURS and the raw parcours id as
        // item_id.
        params.putString("item_category", "PARCOURS");
        FirebaseAnalytics.getInstance(context).logEvent("view_item", params);

        PTParcoursStat stat = new PTParcoursStat();
        stat.setParcoursActionClick(parcoursID, favorite);
        stat.saveInBackground();
    }

    public static void handleStatParcoursPayment(String parcoursID) {
        // A payment is recorded only as a statistic object; no analytics event is logged.
        PTParcoursStat stat = new PTParcoursStat();
        stat.setParcoursActionPayment(parcoursID);
        stat.saveInBackground();
    }

    public static void handleStatParcoursFinishEvent(String parcoursID, int countVisited, int numberPOIs) {
        // The finish statistic is stored only for parcours with at least five points of interest.
        // With four points nothing is saved, whatever countVisited is.
        if (numberPOIs > 4) {
            PTParcoursStat stat = new PTParcoursStat();
            stat.setParcoursActionFinishEvent(parcoursID, countVisited, numberPOIs);
            stat.saveInBackground();
        }
    }


}

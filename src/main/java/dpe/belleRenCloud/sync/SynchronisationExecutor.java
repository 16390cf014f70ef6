package dpe.belleRenCloud.sync;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.parse.ParseQuery;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.interfaces.ICloudSynchronisation;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.UserService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * execution service for all data synchronisation tasks
 */
public class SynchronisationExecutor
    implements ICloudSynchronisation
{

	private final ExecutorService mainExecutor;

	private final String          logtag   = "SYNC_EXEC";

	private final String          WIKI_SYNC         = "WIKI";
	private final String          TARGET_CATALOG_SYNC = "TRGTCAT";

	/**
	 * databasehandler for synchronisation tasks is stored here
	 */
	private final SyncDBHandler   syncDBHandler;

	public SynchronisationExecutor(Database db)
	{
		syncDBHandler = new SyncDBHandler(db);
		// A single worker thread runs the queued tasks one at a time, in the order they were
		// submitted. Every sync method relies on this: a Runnable submitted last starts only after
		// the work queued before it has left the executor, and the count type groups are handled
		// before the zone names and the count types.
		mainExecutor = Executors.newSingleThreadExecutor(new SyncThreadFactory());
	}

	public void synchronizeAll(ISyncUserInteraction context, ResultCallBack<Boolean> afterSync, final ResultCallBack<Exception> errorCallback, boolean isEventSync)
	{
		// if the lock level is granted, only the callback is run and no synchronisation takes place
		 UserService.hasLockLevel(context.getUserInteraction(), 4, new ResultCallBack<Boolean>(){
			
			 @Override
			 public void resultCall(Boolean aResult)
			 {	 
				 
				if (aResult != null && aResult){
					// Allgemein: callback in Main Thread ausfuehren
					context.getUserInteraction().runOnUiThread(afterSync);
					return;
			    }

				ResultCallBack<Exception> _callBack = new ResultCallBack<Exception>()
				{
					
					@Override
					public void resultCall(Exception exception)
					{
						Log.e(logtag, "ErrorCallBack was called");
						// executor aller anderen Tasks wird gestoppt
						mainExecutor.shutdownNow();
						// alle derzeit ausgefuehrten tasks terminieren
						try
						{
							mainExecutor.awaitTermination(1, TimeUnit.SECONDS);
						}
						catch (InterruptedException ex)
						{
							Log.w(logtag, "Interrupt ", ex);
						}
						
						// Fehler callback durchfuehren
						errorCallback.setResult(exception);
						context.getUserInteraction().runOnUiThread(errorCallback);
					}
			
				};
				// Execute the synchronisation all asynchron 
				context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_sync_countType));
				// handles the new count type, handle groups first
				new CountTypeGroupTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
				
				// Handle zone names
				new ZoneNameTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
				// handle the count types.
				new CountTypeTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
				
				// download the group places
				new GroupPlaceDownloadTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);

				new ParcoursDownloadTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
				
				// download the parcours instances for all owners
				new ParcoursOwnerDownloadTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
				
				// download the point of interests.
				new PointInterestDownloadTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);

				// Store the wiki update time once its downloads ran
				mainExecutor.submit(new Runnable()
				{
					@Override
					public void run()
					{
						syncDBHandler.setMaxTimestamp(WIKI_SYNC, new Date());
					}
				});

				if (!UserService.isReadOnlyUserLoggedIn())
				{
					// download the favorites
					new UserFavoriteTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
					
					// download the favorite parcours target informations
					new ParcoursFavoriteTargetDownloadTask(context, syncDBHandler, _callBack).executeOnExecutor(mainExecutor);
					
					// download and upload the BA Profils
					if (ArchContext.getOwnPlayerMail() != null && !ArchContext.getOwnPlayerMail().isEmpty() &&
							ArchContext.getOwnPlayerID() > 0)
					{
						new BAProfileDownloadTask(context, syncDBHandler, ArchContext.getOwnPlayerMail(), _callBack).executeOnExecutor(mainExecutor);
						// This upload task gets the caller's errorCallback, not _callBack, so a
						// failure here is reported without stopping the executor.
						new BAProfileUploadTask(null, syncDBHandler, errorCallback).executeOnExecutor(mainExecutor);
					}
				}
				
				if (isEventSync)
				{
					if (UserService.isReadOnlyUserLoggedIn())
					{
						String text = context.getUserInteraction().getString(R.string.sync_event_noUser);
	
						// A read-only user cannot sync events. Tapping the entry closes the screen
						// and opens the authentication screen.
						View.OnClickListener listener = new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								context.getUserInteraction().finish();
								ArchActivityStarter.startAuthentication(context.getUserInteraction().getBaseContext());
							}
						};
						ListStringIconItem item = new ListStringIconItem(text, R.drawable.ic_action_file_cloud_off, listener);
						context.addSyncText(item);
						
						// This queues the finish step behind the tasks already submitted, so
						// afterSync still runs once the downloads are done.
						shutdownSynchronisationTask(context, afterSync);
					}
					else
					{
						// download the events is done at last
						new QueryDownloadEventTask(context, afterSync, _callBack).executeOnExecutor(mainExecutor);
					}
				}
				else
				{
					String text = context.getUserInteraction().getString(R.string.sync_event_disabled);
					
					// Tapping the entry closes the screen and opens the settings, where event sync
					// can be switched on.
					View.OnClickListener listener = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{							
							context.getUserInteraction().finish();							
							ArchActivityStarter.startSettings(context.getUserInteraction().getBaseContext());
						}
					};
					ListStringIconItem item = new ListStringIconItem(text, R.drawable.ic_action_file_cloud_off, listener);
					context.addSyncText(item);
					
					// Event sync is disabled. The other downloads still run, and this finish step
					// is queued after them.
					shutdownSynchronisationTask(context, afterSync);
				}
				 
			 }
		 
		 });
		
	}
	
	public void synchronizeEvents(ISyncUserInteraction context, ResultCallBack<Boolean> afterSync, final ResultCallBack<Exception> errorCallback)
	{
		// if the lock level is granted, only the callback is run and no synchronisation takes place
		UserService.hasLockLevel(context.getUserInteraction(), 4, new ResultCallBack<Boolean>(){

			@Override
			public void resultCall(Boolean aResult)
			{
				if (aResult != null && aResult)
				{
					// Allgemein: callback in Main Thread ausfuehren
					context.getUserInteraction().runOnUiThread(afterSync);
					return;
				}
				ResultCallBack<Exception> _callBack = new ResultCallBack<Exception>()
				{
									
					@Override
					public void resultCall(Exception exception)
					{
						Log.e(logtag, "ErrorCallBack was called");
						// executor aller anderen Tasks wird gestoppt
						mainExecutor.shutdownNow();
						// alle derzeit ausgefuehrten tasks terminieren
						try
						{
							mainExecutor.awaitTermination(1, TimeUnit.SECONDS);
						}
						catch (InterruptedException ex)
						{
							Log.w(logtag, "Interrupt ", ex);
						}
						
						// Fehler callback durchfuehren
						errorCallback.setResult(exception);
						context.getUserInteraction().runOnUiThread(errorCallback);
					}

				};

				
				if (UserService.isReadOnlyUserLoggedIn())
				{
					String text = context.getUserInteraction().getString(R.string.sync_event_noUser);
					 View.OnClickListener listener = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							context.getUserInteraction().finish();
							ArchActivityStarter.startAuthentication(context.getUserInteraction().getBaseContext());
						}
					};
					ListStringIconItem item = new ListStringIconItem(text, R.drawable.ic_action_file_cloud_off, listener);
					context.addSyncText(item);
					
					shutdownSynchronisationTask(context, afterSync);
				}
				else
				{
					// download the events
					new QueryDownloadEventTask(context, afterSync, _callBack).executeOnExecutor(mainExecutor);
				}

			}
		});
	}

	public void synchronizeAllParcoursTargets(ISyncUserInteraction context, Location aCurrentLocation, ResultCallBack<Exception> errorCallBack,
													ResultCallBack<Integer> afterSync)
	{
		// download the favorite parcours target informations
		new ParcoursFavoriteTargetDownloadTask(context, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);

		// Without a location, only the favorite targets are downloaded and the changes are
		// uploaded.
		if (aCurrentLocation != null)
		{
			// Download the parcours targets around the current location
			new ParcoursTargetDownloadTask(null, syncDBHandler, aCurrentLocation, errorCallBack).executeOnExecutor(mainExecutor);
		}
		
		// upload last changes for parcours targets
		new ParcoursTargetUploadTask(context, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// submit a last task to run callback after all other task finished
		mainExecutor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				// After shutdown the executor accepts no new tasks, so each instance serves one
				// synchronisation run. The other methods' closing Runnables shut it down the same
				// way.
				mainExecutor.shutdown();
				
				if (afterSync != null)
				{
					context.getUserInteraction().runOnUiThread(afterSync);
				}					
			}
		});
	}

	public void synchronizeBowArrowProfiles(final IUserInteraction context, final String login_user_mail,
												ResultCallBack<Exception> errorCallBack, 
												final ResultCallBack<Integer> afterSync)
	{
		// A null or empty mail skips the download. Profiles are still uploaded.
		if (login_user_mail != null && !login_user_mail.isEmpty())
		{
			new BAProfileDownloadTask(null, syncDBHandler, login_user_mail, errorCallBack).executeOnExecutor(mainExecutor);
		}
		new BAProfileUploadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();
				if(afterSync != null)
				{
					context.runOnUiThread(afterSync);
				}			
			}	
		});	
	}

	@Override
	public void synchronizeGroupPlaces(final IUserInteraction context,
												ResultCallBack<Exception> errorCallBack, 
												final ResultCallBack<Integer> afterSync)
	{
		
		new GroupPlaceDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();
				if(afterSync != null)
				{
					context.runOnUiThread(afterSync);
				}			
			}	
		});		
	}

	public void synchronizeParcoursWiki(final IUserInteraction context,final boolean afterWeek,
												ResultCallBack<Exception> errorCallBack, 
												final ResultCallBack<Integer> afterSync)
	{
		if (afterWeek && 
				!syncDBHandler.lastSyncLongerThan(WIKI_SYNC, 1000 * 60 * 60 * 24 *7))
		{
			if(afterSync != null)
			{
				context.runOnUiThread(afterSync);
			}
			return;
		}

		new GroupPlaceDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);

		new ParcoursDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);

		// download the parcours instances for all owners
		new ParcoursOwnerDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// download the point of interests.
		new PointInterestDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);

		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();

				// save the sync time after week
				syncDBHandler.setMaxTimestamp(WIKI_SYNC, new Date());
				
				if(afterSync != null)
				{
					context.runOnUiThread(afterSync);
				}			
			}	
		});	
	}
	
	public void synchronizeCountTypes(final IUserInteraction context, 
									   ResultCallBack<Exception> errorCallBack, 
									   final ResultCallBack<Integer> afterSync)
	{
		// handles the new count type, handle groups first
		new CountTypeGroupTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// Handle zone names
		new ZoneNameTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		// handle the count types.
		new CountTypeTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();
				if(afterSync != null)
				{
					context.runOnUiThread(afterSync);
				}			
			}	
		});			
	}
	//TODO: load from the target catalog each week and after request
	public void synchronizeTargetCatalog(final IUserInteraction context, final boolean forceSync, 
							  ResultCallBack<Exception> errorCallBack, 
							  final ResultCallBack<Integer> afterSync)
	{
		if (!forceSync && 
				!syncDBHandler.lastSyncLongerThan(TARGET_CATALOG_SYNC, 1000 * 60 * 60 * 24 *7))
		{
			if(afterSync != null)
			{
				context.runOnUiThread(afterSync);
			}
			return;
		}
		// download the target brands first
		new TargetBrandDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// download the target catalog
		new TargetCatalogDownloadTask(null, syncDBHandler, errorCallBack).executeOnExecutor(mainExecutor);
		
		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();
				
				// save the sync time after week
				syncDBHandler.setMaxTimestamp(TARGET_CATALOG_SYNC, new Date());
				
				if(afterSync != null)
				{
					context.runOnUiThread(afterSync);
				}			
			}	
		});			
	}

	public void synchronizeParcoursTarget(final IUserInteraction context,
												final Location aCurrentLocation, 
												ResultCallBack<Exception> errorCallBack,
												final ResultCallBack<Boolean> afterSync)
	{
		// Download the parcours targets around the current location
		new ParcoursTargetDownloadTask(null, syncDBHandler, aCurrentLocation, errorCallBack).executeOnExecutor(mainExecutor);
		
		// last submit to the executor is run callback so that after all tasks we execute the callback
		mainExecutor.submit(new Runnable()
		{			
			@Override
			public void run()
			{
				mainExecutor.shutdown();
				if(afterSync != null)
				{
					// The result is always true when the queue finishes. Errors go only to
					// errorCallBack.
					afterSync.setResult(true);
					context.runOnUiThread(afterSync);
				}			
			}	
		});
	}

	/**
	 * stops the synchronisation executor
	 */
	public void shutdown()
	{
		// shutdownNow returns the tasks that were queued but never started and interrupts the
		// running one. Only their count is logged.
		List<Runnable> openTasks = mainExecutor.shutdownNow();
		
		Log.d(logtag, "Stopped executing of task " + openTasks.size());
	}

	/**
	 * submits a last task that marks the synchronisation as finished, stops the executor and runs
	 * the callback
	 */
	private void shutdownSynchronisationTask(final ISyncUserInteraction _context, final ResultCallBack<Boolean> afterSync )
	{
		// Submitting to an executor that is already shut down, for example after the error
		// callback's shutdownNow, would throw RejectedExecutionException. In that case nothing is
		// queued and afterSync is not run from here.
		if (!mainExecutor.isShutdown()){

			mainExecutor.submit(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(logtag, "synchronisation finished");

					// setModusFinished is posted before afterSync. Both run on the UI thread in
					// posting order, so the finished state is shown before the callback runs.
					_context.getUserInteraction().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							_context.setModusFinished();
						}
					});

					mainExecutor.shutdown();
					
					afterSync.setResult(true);
					_context.getUserInteraction().runOnUiThread(afterSync);				
				}
			});
		}
	}
	
	@Override
	public void synchronizeTournament(final ISyncUserInteraction _context, PTEvent event, boolean isFullLoad, final ResultCallBack<Boolean> syncSuccess)
	{		

		_context.showProgressIntermediate(true, _context.getUserInteraction().getString(R.string.progress_msg_sync_event) +
				event.getName());
		
		final ResultCallBack<Exception> _callBack = new ResultCallBack<Exception>(){
			
			@Override
			public void resultCall(Exception exception)
			{
				Log.e(logtag, "ErrorCallBack was called");
				// executor aller anderen Tasks wird gestoppt
				mainExecutor.shutdownNow();
				// alle derzeit ausgefuehrten tasks terminieren
				try
				{
					mainExecutor.awaitTermination(1, TimeUnit.SECONDS);
				}
				catch (InterruptedException ex)
				{
					Log.w(logtag, "Interrupt ", ex);
				}
				// On error, syncSuccess gets false here, while the normal finish step in
				// shutdownSynchronisationTask sets true.
				syncSuccess.setResult(false);
				_context.getUserInteraction().runOnUiThread(syncSuccess);
			}
		};

		// download the event only if it is no tournament
		if (!event.isTournament())
		{
			new EventDownloadTask(_context, syncDBHandler, isFullLoad, _callBack).executeOnExecutor(mainExecutor, event);
		}
		new EventUploadTask(_context, syncDBHandler, isFullLoad, _callBack).executeOnExecutor(mainExecutor, event);
		
		shutdownSynchronisationTask(_context, syncSuccess);
	}

	public void updateBAProfileStatus(String aObjectID, String aStatus)
	{
		// Only objectId and status are set, so the background save carries just the status for
		// that object.
		PTUserBowArrowProfile baProfile = new PTUserBowArrowProfile();
		baProfile.setObjectId(aObjectID);
		baProfile.setStatus(aStatus);
		baProfile.saveInBackground();
	}
	
	// ----------------------- inner classes -----------------------
	class EventSyncDateTask extends AsyncTask<Object, Object, Object>
	{

		@Override
		protected Object doInBackground(Object... args)
		{
			// Store the event update time at the user
			UserService.updateEventSyncDate(syncDBHandler.loadMaxTimestamp("event"));
			return null;
		}

	}

	class QueryUploadEventTask
	    extends SyncAsyncTask<String, Integer, List<PTEvent>>
	{
		private final ISyncUserInteraction          context;
		private final ResultCallBack<Boolean> afterSync;

		public QueryUploadEventTask(ISyncUserInteraction context, ResultCallBack<Boolean> afterSync, ResultCallBack<Exception> ec)
		{
			super(syncDBHandler, ec);
			this.context = context;
			this.afterSync = afterSync;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			// A single value is the number of events to upload and becomes the progress bound.
			if (values != null && values.length > 0)
			{
				context.setModusText(context.getUserInteraction().getString(R.string.sync_mode_upload));
				context.setProgressBoundaries(values[0]);
			}
		}

		@Override
		protected List<PTEvent> doInBackground(String... params)
		{
			// load all events to upload
			List<PTEvent> result = syncDBHandler.loadEventsToUpload();
			Log.d(logtag, "upload size: " + result.size());
			publishProgress(result.size());
			return result;
		}

		@Override
		protected void onPostExecute(List<PTEvent> result)
		{
			super.onPostExecute(result);
			// One EventUploadTask is queued for each event. All of them share the same executor
			// and error callback.
			if (!result.isEmpty())
			{
				for (PTEvent event : result)
				{
					new EventUploadTask(context, syncDBHandler, false, errorCallback).executeOnExecutor(mainExecutor, event);
				}
			}

			// upload of all items finished so stop

			shutdownSynchronisationTask(context, afterSync);
		}

	}

	class QueryDownloadEventTask
	    extends SyncDownloadAsyncTask<String, Integer, Integer, PTEvent>
	{
		private final int                           MAX_EVENTS = 100;
		private final ResultCallBack<Boolean> afterSync;
		private final ISyncUserInteraction _context;
		
		public QueryDownloadEventTask(ISyncUserInteraction context, ResultCallBack<Boolean> afterSync, ResultCallBack<Exception> ec)
		{
			super(context, syncDBHandler, ec);
			this.afterSync = afterSync;
			this._context = context;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			// This task can be created with a null context. In that case progress is only logged,
			// not shown.
			if (_context != null)
			{
				if (values != null && values.length == 1)
				{
					// -1 is the marker published at the start of doInBackground to switch the mode
					// text to download. Any other single value is the size of the downloaded page
					// and becomes the progress bound.
					if (values[0] == -1)
					{
						_context.setModusText(_context.getUserInteraction().getString(R.string.sync_mode_download));
					}
					else
					{
						_context.setProgressBoundaries(values[0]);
					}
				}
			}
			else
			{
				Log.wtf("AT:QueryDownloadEventTask", "context null?");
			}
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// download all new items is first query
			publishProgress(new Integer[]
				{
					-1
				});

			// Only events changed after the stored "event" timestamp are requested, and only those
			// whose ids appear in the player entries of the current user's mail.
			Date d = syncDBHandler.loadMaxTimestamp("event");
			ParseQuery<PTEventPlayer> eventPlayerQuery = PTEventPlayer.getQuery();	
			eventPlayerQuery.whereEqualTo("playerEmail", UserService.getCurrentUserEmail());
			eventPlayerQuery.orderByDescending("updatedAt");
			
			ParseQuery<PTEvent> query = PTEvent.getQuery();			
			query.whereGreaterThan("updatedAt", d);			
			query.whereMatchesKeyInQuery("objectId", "eventStringID", eventPlayerQuery);
			query.orderByAscending("updatedAt");
			// This caps each round at 100 events. onPostExecute repeats the query when the cap is
			// reached.
			query.setLimit(MAX_EVENTS);
			return handleParseQuery(query, "event");
		}

		@Override
		void saveQueryList(List<PTEvent> result)
		{
			publishProgress(result.size());
			for (PTEvent ef : result)
			{
				new EventDownloadTask(_context, syncDBHandler, false, getErrorCallback()).executeOnExecutor(mainExecutor, ef);
			}
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			// onPostExecute runs on the UI thread, so these tasks are queued behind everything
			// already waiting in the executor, including the EventDownloadTasks queued for this
			// page.
			new EventSyncDateTask().executeOnExecutor(mainExecutor);

			// A full page of 100 events may mean more changes are waiting. The query is sorted
			// ascending by updatedAt, and the next round reads the stored "event" timestamp again.
			// Any count below 100 ends the download loop.
			if (downloadSize.intValue() >= MAX_EVENTS)
			{
				// start download again
				_context.clearSyncText();
				new QueryDownloadEventTask(context, afterSync, getErrorCallback()).executeOnExecutor(mainExecutor);
			}
			else
			{
				// continue with upload of parcours targets				
				new ParcoursTargetUploadTask(_context, syncDBHandler, getErrorCallback()).executeOnExecutor(mainExecutor);
				
				// download was the last, now upload
				new QueryUploadEventTask(_context, afterSync, getErrorCallback()).executeOnExecutor(mainExecutor);
			}
		}
	}

	public final SyncDBHandler getSyncDBHandler()
	{
		return syncDBHandler;
	}

}

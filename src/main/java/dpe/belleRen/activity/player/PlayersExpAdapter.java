/*
 * Backs an expandable list of players split into three groups: favorites, players with an email
 * and players without one. The constructor has the view model load the players and keeps its three
 * lists as the full data, and filterData derives a filtered copy of each, which is what the group
 * and child getters read. Edits go to both the full and the filtered lists so a later filter still
 * sees them. Each child row shows a selection checkbox, a favorite star, a count type and a
 * bow-arrow profile spinner, and its listeners write choices back to the view model, app settings
 * and database. Tournament selection and favorite toggling run through asynchronous callbacks that
 * update the row or move the player between groups.
 */
package dpe.belleRen.activity.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import belleRen.base.bean.BowArrowProfile;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.adapters.ListAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.popup.CountTypeDialog;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlayersExpAdapter extends BaseExpandableListAdapter {

	/**
	 * Group positions; they match the order of the header strings in keys, so getGroupCount
	 * returns 3 and every switch below branches on these values.
	 */
	public static final int FAVORITE_LIST = 0, W_EMAIL_LIST = 1, NO_EMAIL_LIST=2;
	private final int[] keys = { R.string.player_group_favorite, R.string.player_group_w_email,
			R.string.player_group_no_email };
	private LayoutInflater inflater;
	private ArchEntityListActivity context;
	private PlayersListViewModel mViewModel;
	private final List<Player> favPlayerList,wEmailPlayerList,noEmailPlayerList;
	/**
	 * Subsets of the full lists that match the current query; they stay null until filterData
	 * runs, so the constructor has to call it before the list asks for counts or children.
	 */
	private List<Player> favFilteredPlayerList,wEmailFilteredPlayerList,noEmailFilteredPlayerList;



	public PlayersExpAdapter(ArchEntityListActivity context, PlayersListViewModel viewModel) {
		this.context = context;
		inflater = context.getLayoutInflater();
		mViewModel = viewModel;
		// Loading comes first so the three getters below return the freshly loaded lists, which
		// the adapter then keeps as its full data.
		mViewModel.loadAllPlayers(this.context.getDatabaseInstance());

		favPlayerList = mViewModel.getFavPlayerList();
		wEmailPlayerList = mViewModel.getWEmailPlayerList();
		noEmailPlayerList = mViewModel.getNoEmailPlayerList();

		// An empty query copies every full list into its filtered list, giving the initial
		// unfiltered view.
		filterData("");
	}

	@Override
	public int getGroupCount() {
		return keys.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		switch (groupPosition) {
			case FAVORITE_LIST:
				return favFilteredPlayerList.size();
			case W_EMAIL_LIST:
				return wEmailFilteredPlayerList.size();
			case NO_EMAIL_LIST:
				return noEmailFilteredPlayerList.size();
		}

		// Reached only for a position outside the three groups.
		return 0;
	}

	/**
	 * Total rows shown across all groups under the current filter, e.g. 2 favorites, 5 with email
	 * and 1 without gives 8.
	 */
	public int getChildrenCount() {
		return getChildrenCount(W_EMAIL_LIST) + getChildrenCount(NO_EMAIL_LIST) + getChildrenCount(FAVORITE_LIST);
	}

	@Override
	public Object getGroup(int groupPosition) {// GroupNames
		return context.getString(keys[groupPosition]);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		switch (groupPosition) {
			case FAVORITE_LIST:
				return favFilteredPlayerList.get(childPosition);
			case W_EMAIL_LIST:
				return wEmailFilteredPlayerList.get(childPosition);
			case NO_EMAIL_LIST:
				return noEmailFilteredPlayerList.get(childPosition);
		}

		// Null for a group position outside the three known groups.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0, and with hasStableIds false these ids carry no
		// identity.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Drops the player from all six lists so it disappears whatever the filter; nothing is redrawn
	 * here, so refresh() is needed afterwards.
	 */
	public void removeObject(Player player) {
		wEmailPlayerList.remove(player);
		noEmailPlayerList.remove(player);
		favPlayerList.remove(player);

		wEmailFilteredPlayerList.remove(player);
		noEmailFilteredPlayerList.remove(player);
		favFilteredPlayerList.remove(player);
	}

	public void addCreatedObject(Player player) {
		// A new player lands in the email or no-email group depending on whether it has an email,
		// never directly in favorites.
		if (player.hasEmail())
			addObject(W_EMAIL_LIST, player);
		else addObject(NO_EMAIL_LIST, player);

	}
	/**
	 * Prepends to both the full and the filtered list of the group, so the player shows at the top
	 * even if it does not match the current query; an unknown position is ignored and no redraw is
	 * triggered.
	 */
	public void addObject(int groupPosition, Player playerToAdd) {
		switch (groupPosition) {
			case FAVORITE_LIST:
				favPlayerList.add(0, playerToAdd);
				favFilteredPlayerList.add(0, playerToAdd);
				break;
			case W_EMAIL_LIST:
				wEmailPlayerList.add(0, playerToAdd);
				wEmailFilteredPlayerList.add(0, playerToAdd);
				break;
			case NO_EMAIL_LIST:
				noEmailPlayerList.add(0, playerToAdd);
				noEmailFilteredPlayerList.add(0, playerToAdd);
				break;
		}
	}
	public void filterData(String query) {

		// reset the filtered lists to all players
		if (query == null || query.isEmpty()) {
			// New copies, so later edits to a filtered list leave the full list unchanged; that is
			// why adds and removes elsewhere touch both lists explicitly.
			favFilteredPlayerList = new ArrayList<>(favPlayerList);
			wEmailFilteredPlayerList = new ArrayList<>(wEmailPlayerList);
			noEmailFilteredPlayerList = new ArrayList<>(noEmailPlayerList);

		} else {

			favFilteredPlayerList = new ArrayList<>();
			wEmailFilteredPlayerList = new ArrayList<>();
			noEmailFilteredPlayerList = new ArrayList<>();

			filterList(favPlayerList,favFilteredPlayerList,query);
			filterList(wEmailPlayerList,wEmailFilteredPlayerList,query);
			filterList(noEmailPlayerList,noEmailFilteredPlayerList,query);

		}

		// Always redraws, since every filtered list has been replaced.
		notifyDataSetChanged();
	}

	private void filterList(List<Player> playerList, List<Player> filteredPlayerList, String query) {
		for (Player player : playerList) {
			String text = player.getAdapterDisplayName();

			// Case-insensitive substring match on the display name: the query "ARC" keeps a player
			// shown as "Archery Club" but not one shown as "Bow Team".
			if (text.toLowerCase().contains(query.toLowerCase()))
				filteredPlayerList.add(player);

		}
	}

	/**
	 * Redraw after direct edits to the lists, which do not notify by themselves.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Re-files a player after its data changed: with email and favorite it goes to favorites, with
	 * email only to the email group, without email to the no-email group and out of favorites.
	 * Each target list is checked with contains before prepending, so an already listed player is
	 * not added twice; full and filtered lists are handled separately, and nothing is redrawn
	 * here.
	 */
	public void verifyChangedObject(Player bean) {
		if (bean.hasEmail()) {
			if (bean.isFavorit()) {
				if (!favPlayerList.contains(bean)){
					favPlayerList.add(0, bean);
					noEmailPlayerList.remove(bean);
					wEmailPlayerList.remove(bean);
				}
				if (!favFilteredPlayerList.contains(bean)) {
					favFilteredPlayerList.add(0, bean);
					noEmailFilteredPlayerList.remove(bean);
					wEmailFilteredPlayerList.remove(bean);
				}
			} else {
				if (!wEmailPlayerList.contains(bean)) {
					wEmailPlayerList.add(0, bean);
					noEmailPlayerList.remove(bean);
				}
				if (!wEmailFilteredPlayerList.contains(bean)) {
					wEmailFilteredPlayerList.add(0, bean);
					noEmailFilteredPlayerList.remove(bean);
				}
			}
		} else {
			//Add player to no email list
			if (!noEmailPlayerList.contains(bean)) {
				noEmailPlayerList.add(0, bean);
				wEmailPlayerList.remove(bean);
			}
			favPlayerList.remove(bean);

			if (!noEmailFilteredPlayerList.contains(bean)) {
				noEmailFilteredPlayerList.add(0, bean);
				wEmailFilteredPlayerList.remove(bean);
			}
			favFilteredPlayerList.remove(bean);
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isLastChild, View view, ViewGroup parent) {

		final String groupElement = (String) getGroup(groupPosition);
		if (view == null) {
			view = inflater.inflate(R.layout.element_explist_icotxtbtn_hdr, null);
		}
		TextView item = view.findViewById(R.id.textView_element_explist_header);
		if (item != null)
			item.setText(groupElement);

		// The second argument is the expanded state that the expandable list passes for the group,
		// so the header check mark follows whether the group is open.
		CheckedTextView checkedTextView = view.findViewById(R.id.checkedTextView_element_explist_header);
		if (checkedTextView != null)
			checkedTextView.setChecked(isLastChild);

		ImageView imageView = view.findViewById(R.id.image_element_explist_headername);
		// Picks the header icon per group; an unknown position leaves the icon as it was.
		if (imageView != null)
			switch (groupPosition) {
				case FAVORITE_LIST:
					imageView.setImageResource(R.drawable.ic_action_toggle_star);
					break;
				case W_EMAIL_LIST:
					imageView.setImageResource(R.drawable.ic_action_file_cloud_done_bl);
					break;
				case NO_EMAIL_LIST:
					imageView.setImageResource(R.drawable.ic_action_file_cloud_off_bl);
					break;
				}

		return view;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the one stored
		// under TAG_VIEW, so each field below is set in both branches of its condition to clear
		// what the previous player left.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.players_ele_body, null);

			ViewHolder viewHolder = new ViewHolder();

      viewHolder.textName = convertView.findViewById(R.id.checkbox_element_player_name);
			viewHolder.textBody = convertView.findViewById(R.id.textview_element_player_info);
			viewHolder.textMail = convertView.findViewById(R.id.textview_element_player_email);
			viewHolder.textCountType = convertView.findViewById(R.id.textview_element_count_type_info);
			viewHolder.favorite = convertView.findViewById(R.id.imageButton_element_player_name);
			viewHolder.spProfiles = convertView.findViewById(R.id.spinner_element_player_profiles);

			convertView.setTag(R.id.TAG_VIEW, viewHolder);

		}
		Player dpeObj = (Player) getChild(groupPosition, childPosition);
		// Stores the bound player on the row under TAG_OBJECT so code holding only the view can
		// find it.
		convertView.setTag(R.id.TAG_OBJECT, dpeObj);

		ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEW);

		// Star and email apply only to players with an email, so rows in the no-email group hide
		// them and drop the click listener.
		if (groupPosition != NO_EMAIL_LIST) {
			viewHolder.favorite.setVisibility(View.VISIBLE);
				if (dpeObj.isFavorit())
					viewHolder.favorite.setSelected(true);
			else viewHolder.favorite.setSelected(false);

			viewHolder.favorite.setOnClickListener(handleFavoriteClick(dpeObj));
			viewHolder.textMail.setText(dpeObj.getEmail());
			viewHolder.textMail.setVisibility(View.VISIBLE);
		} else {
			viewHolder.favorite.setVisibility(View.GONE);
			viewHolder.textMail.setVisibility(View.GONE);
			viewHolder.favorite.setOnClickListener(null);
		}

		// The old listener is removed before the checkbox state is set below, otherwise setChecked
		// on a recycled row would run onCheckChange for the player previously bound to it; the new
		// listener is attached only once all state is set.
		viewHolder.textName.setOnCheckedChangeListener(null);
		viewHolder.textName.setEnabled(true);
		handleBowArrowProfiles(viewHolder, dpeObj);
		// In the email group a player whose email is already in the tournament cannot be chosen:
		// the box is disabled, unchecked and the info text says why.
		if (groupPosition == W_EMAIL_LIST && mViewModel.isPlayerAlreadyInEMailList(dpeObj.getEmail())) {
			viewHolder.textName.setEnabled(false);
			viewHolder.textName.setChecked(false);
			dpeObj.setSelectionInfo(context.getString(R.string.player_alreadyInTournament));
		} else {
			viewHolder.textName.setEnabled(true);
      if (mViewModel.isPlayerAlreadySelected(dpeObj.getId())) {
        viewHolder.textName.setChecked(true);
        // In tournament mode a selected player with no tournament user id takes it from the entry
        // with the same id in ArchContext.playersList, so that unchecking it later goes through
        // the server path that removes that tournament user.
        if (mViewModel.tournamentPlayerCheck && dpeObj.getTournamentUserID() == null) {
          Player entityToCompare = ArchContext.playersList.get(dpeObj.getId());
          if (entityToCompare != null)
            dpeObj.setTournamentUserID(entityToCompare.getTournamentUserID());
        }
      }
			else viewHolder.textName.setChecked(false);
		}

		// A set info text is shown with an attention icon; without one the text view is hidden and
		// its icon cleared.
		if (dpeObj.getSelectionInfo() != null) {
			viewHolder.textBody.setText(dpeObj.getSelectionInfo());
			viewHolder.textBody.setVisibility(View.VISIBLE);
			viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
		} else {

			viewHolder.textBody.setText(dpeObj.getSelectionInfo());
			viewHolder.textBody.setVisibility(View.GONE);
			viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		viewHolder.textName.setText(dpeObj.getName());

		context.registerForContextMenu(viewHolder.textName);

		viewHolder.textName.setOnCheckedChangeListener(onCheckChange(dpeObj, viewHolder));

		CountTypeBean countType = null;
		// The count type is looked up by the player's count type id; a missing entry shows an
		// error text with an attention icon and removes the long-click that would open the change
		// dialog.
		Map<Long, CountTypeBean> tempCountTypeMap = ArchContext.getCountTypeMap(context.getDatabaseInstance());
		countType = tempCountTypeMap.get(dpeObj.getCountTypeID());

		if (countType != null) {
			viewHolder.textCountType.setText(countType.getDisplayName());
			viewHolder.textCountType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			viewHolder.textCountType.setOnLongClickListener(v -> {
				changeCountTypeDialog(dpeObj);
				return true;
			});
		} else {
			viewHolder.textCountType.setText(context.getString(R.string.Exception_invalidCountType));
			viewHolder.textCountType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
			viewHolder.textCountType.setOnLongClickListener(null);
		}

    return (convertView);
	}

	private void changeCountTypeDialog(Player player) {

		CountTypeDialog countTypeDialog = new CountTypeDialog(context.getUserInteraction(), context.getDatabaseInstance(), player,
				false);
		countTypeDialog.hideDialogBodyText();

		// The result is read when the dialog closes: only a chosen count type whose id differs
		// from the current one is applied, saved with updatePlayer and redrawn; cancelling or
		// picking the same type changes nothing.
		countTypeDialog.setOnDismissListener(dialogInterface -> {

			CountTypeBean newCountType = countTypeDialog.getNewCountType();
			if (newCountType != null) {
				if (player.getCountTypeID() != newCountType.getId()) {
					player.setCountTypeIDs(newCountType);
					context.getDatabaseInstance().updatePlayer(player, false);
					notifyDataSetChanged();
				}
			}
		});
		countTypeDialog.show();
	}

	private void handleBowArrowProfiles(final ViewHolder viewHolder, Player dpeObj) {
		// Get existing Bow-Arrow-Profiles
		List<BowArrowProfile> bowArrowProfileList = dpeObj.getProfiles();
		// Profiles are loaded from the database only when the player carries none and has an
		// email, then cached on the player so later binds skip the query.
		if (bowArrowProfileList == null && dpeObj.hasEmail()) {
			bowArrowProfileList = context.getDatabaseInstance().loadBAProfiles(dpeObj.getId());
			dpeObj.setProfiles(bowArrowProfileList);
		}

		if (bowArrowProfileList != null && !bowArrowProfileList.isEmpty()) {
			ListAdapter baProfileListAdapter = new ListAdapter(bowArrowProfileList);
			viewHolder.spProfiles.setAdapter(baProfileListAdapter);

			// The chosen profile id comes from the view model first, then from the saved settings;
			// with neither, or an id of 0 or less, the first profile is stored as the choice in
			// both. Example: profiles with ids 7 and 9 and a stored 9 select index 1, while a
			// stored id not in the list leaves the spinner at its current position.
			Long selectedBowArrowProfiles = mViewModel.getSelectedBowArrowProfiles().get(dpeObj.getId());
			if (selectedBowArrowProfiles == null)
				selectedBowArrowProfiles = context.getArchSettings().getBowArrowProfile(dpeObj.getId());
			if (selectedBowArrowProfiles != null && selectedBowArrowProfiles > 0) {

				for (int i = 0; i < bowArrowProfileList.size(); ++i) {
					if (bowArrowProfileList.get(i).getId() == selectedBowArrowProfiles) {
						viewHolder.spProfiles.setSelection(i);
						break;
					}
				}
			} else {
				context.getArchSettings().setBowArrowProfile(dpeObj.getId(), bowArrowProfileList.get(0).getId());
				mViewModel.addPlayerBowArrowProfile(dpeObj.getId(), bowArrowProfileList.get(0).getId());
			}
			// Each spinner selection is written to settings and view model, so the next bind of
			// this row starts from it.
			viewHolder.spProfiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
					BowArrowProfile selectedBowArrowProfile = (BowArrowProfile) adapter.getItemAtPosition(pos);
					context.getArchSettings().setBowArrowProfile(dpeObj.getId(), selectedBowArrowProfile.getId());
					mViewModel.addPlayerBowArrowProfile(dpeObj.getId(), selectedBowArrowProfile.getId());
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			viewHolder.spProfiles.setVisibility(View.VISIBLE);

		} else
			viewHolder.spProfiles.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's child views so a recycled row needs no further findViewById lookups.
	 */
	static class ViewHolder {
		public CheckBox textName;
		public TextView textCountType, textBody, textMail;
		public ImageButton favorite;
		public Button button;
		public Spinner spProfiles;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds the checkbox listener for one player. A player missing mandatory data cannot stay
	 * checked. Outside tournament mode the view model records the selection and rejects a second
	 * player with the same email. In tournament mode a player already in the tournament is
	 * refused, then checking, or unchecking a player that has a tournament user id, needs network
	 * and registers or removes the tournament user asynchronously; unchecking a player without one
	 * only updates local state.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckChange(Player bean, ViewHolder viewHolder) {

		return new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!bean.isMandatoryDataFilled()) {
					// Unchecking re-enters this listener with isChecked false, which fails the
					// same check and returns, so the box settles unchecked.
					buttonView.setChecked(false);
					context.getUserInteraction().showToast(R.string.Toast_Body_NotAllMandatoryFilled);
					return;
				}
				if (mViewModel.tournamentPlayerCheck) {
					if (mViewModel.isPlayerAlreadyInEMailList(bean.getEmail())) {
						// Restores the previous state; the info text is written to the row
						// directly because the list is not redrawn here.
						buttonView.setChecked(!isChecked);
						bean.setSelectionInfo(context.getString(R.string.player_alreadyInTournament));
						viewHolder.textBody.setText(bean.getSelectionInfo());
						viewHolder.textBody.setVisibility(View.VISIBLE);
						viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
					} else {
						// A false result means another selected player already uses this email.
						if (!mViewModel.handleSelectedPlayersID(bean.getId(), isChecked, bean.getEmail())) {
							context.getUserInteraction().showToast(bean.getEmail() + " - " + context.getString(R.string.player_email_doubled));
							buttonView.setChecked(false);
						} else {

							if (isChecked || bean.getTournamentUserID() != null) {
								// The network check comes before any server call; without a
								// connection the box is flipped back to its earlier state.
								if (context.getUserInteraction().isNetworkConnected(true)) {
                  mViewModel.handlePlayerToTournamentUserGroup(
                          context, bean, bean.getTournamentUserID(), isChecked,
                          new ResultCallBack<PTTournamentUser>() {
                              @Override
                              public void resultCall(PTTournamentUser ptTournamentUser) {
                                // A non-null result means the server call succeeded: checking
                                // stores the new tournament user id and an attending note,
                                // unchecking clears both, and the count type of the tournament bow
                                // configuration is passed on. A null result still records the
                                // choice locally but marks the player as not attending.
                                if (ptTournamentUser != null) {
                                  if (isChecked) {
                                    bean.setTournamentUserID(ptTournamentUser.getObjectId());
                                    bean.setSelectionInfo(context.getString(R.string.player_attend_tournament));
                                  } else {
                                    bean.setTournamentUserID(null);
                                    bean.setSelectionInfo(null);
                                  }
                                  mViewModel.handleSelectedTournamentPlayersID(new SyncDBHandler(context.getDatabaseInstance()),
                                          bean, ptTournamentUser,
                                          ptTournamentUser.getTournamentConfigBow().getCountType().getObjectId(),
                                          isChecked);
                                } else {
                                  mViewModel.handleSelectedTournamentPlayersID(new SyncDBHandler(context.getDatabaseInstance()),
                                          bean, null, null, isChecked);
                                  bean.setSelectionInfo(context.getString(R.string.player_not_attend_tournament));
                                }
                                // The row is updated in place from the callback, mirroring the
                                // info-text handling in getChildView.
                                if (bean.getSelectionInfo() != null) {
                                  viewHolder.textBody.setText(bean.getSelectionInfo());
                                  viewHolder.textBody.setVisibility(View.VISIBLE);
                                  viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
                                } else {
                                  viewHolder.textBody.setText(bean.getSelectionInfo());
                                  viewHolder.textBody.setVisibility(View.GONE);
                                  viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                              }
                          });
                } else buttonView.setChecked(!isChecked);
							} else {
								// Unchecking a player with no tournament user id needs no server
								// call: the info text is cleared and the deselection recorded
								// locally.
								bean.setSelectionInfo(null);
								viewHolder.textBody.setText(bean.getSelectionInfo());
								viewHolder.textBody.setVisibility(View.GONE);
								viewHolder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								mViewModel.handleSelectedTournamentPlayersID(new SyncDBHandler(context.getDatabaseInstance()),
										bean,null,null,false);
							}
						}
					}
				} else {
					if (!mViewModel.handleSelectedPlayersID(bean.getId(), isChecked, bean.getEmail())) {
						context.getUserInteraction().showToast(bean.getEmail() + " - " + context.getString(R.string.player_email_doubled));
						buttonView.setChecked(false);
					}
				}
			}
		};
	}

	/**
	 * Toggles the player's favorite mark on the server after a network check and a login prompt.
	 * Only in the service callback does the player move between the email and favorite groups,
	 * with sortIndex 1 for a favorite and 0 otherwise, before it is saved and the list redrawn.
	 */
	private View.OnClickListener handleFavoriteClick(Player bean) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View favoriteView) {
				if (context.getUserInteraction().isNetworkConnected(true)) {

					// The target state is captured before the asynchronous calls, so the callback
					// applies the toggle chosen at click time.
					final boolean add2Favorite = !bean.isFavorit();
					UserService.verifyUserAskLogin(context.getUserInteraction(), new ResultCallBack<Boolean>() {
                @Override
                public void resultCall(Boolean aBoolean) {
                    if (aBoolean != null && aBoolean) {
									ParcoursService.handleMailFavorite(context.getUserInteraction(), bean.getEmail(), bean.getName(),
											add2Favorite, new ResultCallBack<Object>() {
												@Override
												public void resultCall(Object resultObject) {
													if (add2Favorite) {
														bean.setSortIndex(1);
														wEmailPlayerList.remove(bean);
														wEmailFilteredPlayerList.remove(bean);
														addObject(FAVORITE_LIST,bean);
													} else {
														bean.setSortIndex(0);
														favPlayerList.remove(bean);
														favFilteredPlayerList.remove(bean);
														addObject(W_EMAIL_LIST,bean);
													}
													context.getDatabaseInstance().updatePlayer(bean, false);
													refresh();
													// A Date result is stored as the newest timestamp
													// under the key "userFavorite".
													if (resultObject instanceof Date)
														context.getDatabaseInstance().setMaxTimestamp("userFavorite",
																(Date) resultObject);
												}
											});
                                    }
                                }
                            });
				}
			}
		};
    }
}
